package com.raltalin.jpm.ui.component.renderer;

import java.awt.Color;

import javax.swing.JTable;

/**
 * A cell that is edited on a click: while it has the focus it shows the unselected colours, as its
 * editor will, instead of the selection ones.
 */
public class CellEditorInvertedColorAndBorderModel extends CellDefaultColorAndBorderModel {

	@Override
	public Color getBackground(JTable table, boolean isSelected, boolean hasFocus) {
		return super.getBackground(table, isSelected && !hasFocus, hasFocus);
	}

	@Override
	public Color getForeground(JTable table, boolean isSelected, boolean hasFocus) {
		return super.getForeground(table, isSelected && !hasFocus, hasFocus);
	}
}
