package com.raltalin.jpm.ui.treetablechart;

import org.jdesktop.swingx.JXTreeTable;

/**
 * The task tree beside the chart. Stand-in until the real one is merged: BackgroundManager and
 * JChart use only getRowCount(), getRowHeight() and getSelectedRows() of JTable, and the
 * selection, expansion and model listeners of JXTreeTable.
 */
public class JTreeTable extends JXTreeTable {

	private static final long serialVersionUID = 1L;
}
