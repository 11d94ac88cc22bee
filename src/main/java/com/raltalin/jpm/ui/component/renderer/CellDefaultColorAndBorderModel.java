/*
 * Gives a table cell the table's selection or plain colours and, when it has the focus, the look
 * and feel's focus border, so custom renderers match the default ones.
 */
package com.raltalin.jpm.ui.component.renderer;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * The colours and border of a table cell as the table's own renderer gives them.
 */
public class CellDefaultColorAndBorderModel {

	/**
	 * Empty, one pixel on each side, for a cell without the focus.
	 */
	private static final Border NO_FOCUS_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);

	public Color getBackground(JTable table, boolean isSelected, boolean hasFocus) {
		return isSelected ? table.getSelectionBackground() : table.getBackground();
	}

	public Color getForeground(JTable table, boolean isSelected, boolean hasFocus) {
		return isSelected ? table.getSelectionForeground() : table.getForeground();
	}

	public Border getBorder(boolean hasFocus) {
		return hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : NO_FOCUS_BORDER;
	}
}
