/*
 * Lists every print placeholder with the code to type for it and its text: rows before Custom1
 * show a translated description, and rows from Custom1 on hold texts the user enters.
 */
package com.raltalin.jpm.ui.component.model;

import com.raltalin.jpm.i18n.I18nTexts;
import com.raltalin.jpm.print.PrintManager.Placeholder;

import javax.swing.table.AbstractTableModel;

/**
 * A row per placeholder: its code and its text. Only the custom texts can be edited; they are kept
 * while the program runs.
 */
public class PlaceholderTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	private static final Placeholder[] PLACEHOLDERS = Placeholder.values();
	private static final int FIRST_CUSTOM = Placeholder.Custom1.ordinal();
	/**
	 * Static, so every instance of the model shares these texts; row FIRST_CUSTOM + 1 reads index
	 * 1.
	 */
	private static String[] customTexts = { "", "", "" };

	public int getRowCount() {
		return PLACEHOLDERS.length;
	}

	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		return I18nTexts.I18N_RP.getString(column == 0 ? "placeholder.code" : "placeholder.text");
	}

	public Object getValueAt(int row, int column) {
		if (column == 0)
			return "&[" + PLACEHOLDERS[row].name() + "]";
		if (row >= FIRST_CUSTOM)
			return customTexts[row - FIRST_CUSTOM];
		return I18nTexts.I18N_RP.getString("placeholder." + PLACEHOLDERS[row].name());
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 1 && row >= FIRST_CUSTOM;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		// A null value is kept as an empty text.
		customTexts[row - FIRST_CUSTOM] = value == null ? "" : value.toString();
		fireTableCellUpdated(row, column);
	}
}
