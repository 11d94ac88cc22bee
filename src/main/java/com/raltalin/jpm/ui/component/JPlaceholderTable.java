package com.raltalin.jpm.ui.component;

import com.raltalin.jpm.print.PrintManager;
import com.raltalin.jpm.ui.component.model.PlaceholderTableModel;
import com.raltalin.jpm.util.SystemUtilities;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXTable;

public class JPlaceholderTable extends JXTable {
	private static final long serialVersionUID = 1L;

	/**
	 * Builds the table over a fresh placeholder model with sorting off, so view rows stay in step
	 * with the placeholder order.
	 */
	public JPlaceholderTable() {
		super(new PlaceholderTableModel());
		setSortable(false);
		// Quaqua striped rows replace the horizontal grid lines on Mac.
		if (SystemUtilities.isOSMac()) {
			putClientProperty("Quaqua.Table.style", "striped");
			setShowHorizontalLines(false);
			setShowVerticalLines(true);
		}

		// the cell editor takes the focus on a keystroke, except on Mac
		if (SystemUtilities.isOSMac()) {
			setSurrendersFocusOnKeystroke(false);
		} else {
			setSurrendersFocusOnKeystroke(true);
		}
		// Only the first two columns get the renderer that greys out fixed placeholders and adds
		// tooltips.
		getColumn(0).setCellRenderer(new Renderer());
		getColumn(1).setCellRenderer(new Renderer());
	}

	/**
	 * Selects the editor's whole text so that typing replaces the cell value instead of appending
	 * to it.
	 */
	public Component prepareEditor(TableCellEditor editor, int row, int column) {
		Component c = super.prepareEditor(editor, row, column);

		if (c instanceof JTextComponent) {
			((JTextComponent) c).selectAll();
		}

		return c;
	}

	public class Renderer extends DefaultTableCellRenderer {
		/**
		 * Returns the default table cell renderer.
		 * 
		 * @param table
		 *            the <code>JTable</code>
		 * @param value
		 *            the value to assign to the cell at <code>[row, column]</code>
		 * @param isSelected
		 *            true if cell is selected
		 * @param hasFocus
		 *            true if cell has focus
		 * @param row
		 *            the row of the cell to render
		 * @param column
		 *            the column of the cell to render
		 * @return the default table cell renderer
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			Component renderer = super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);

			// Rows map one to one, in order, onto the Placeholder constants; a row past the last
			// constant throws ArrayIndexOutOfBoundsException.
			PrintManager.Placeholder placeholder = PrintManager.Placeholder
					.values()[row];
			// Only the three custom placeholders render as enabled; all others are shown greyed
			// out.
			if (placeholder.equals(PrintManager.Placeholder.Custom1)
					|| placeholder.equals(PrintManager.Placeholder.Custom2)
					|| placeholder.equals(PrintManager.Placeholder.Custom3)) {
				renderer.setEnabled(true);
			} else {
				renderer.setEnabled(false);
			}

			String tip = null;
			// The tooltip repeats the cell text and is set only for model column 0; any other cell
			// clears it.
			int realColumnIndex = convertColumnIndexToModel(column);
			if (row != -1 && realColumnIndex == 0) {
				tip = getValueAt(row, column).toString();
			}
			setToolTipText(tip);

			return renderer;
		}
	}

}
