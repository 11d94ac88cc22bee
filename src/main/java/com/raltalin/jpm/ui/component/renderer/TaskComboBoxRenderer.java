package com.raltalin.jpm.ui.component.renderer;

import com.raltalin.jpm.core.Task;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a task cell as the combo box that edits it.
 */
public class TaskComboBoxRenderer extends JComboBox<Object> implements TableCellRenderer {

	private static final long serialVersionUID = 1L;
	private CellDefaultColorAndBorderModel colorModel;
	private boolean colored;

	/**
	 * @param colored whether the cell takes the colours of the model (some looks ignore a combo's
	 *        colours)
	 * @param fullName whether a task shows its path of names rather than its name
	 * @param showId whether a task's id comes before it
	 */
	public TaskComboBoxRenderer(Object[] tasks, CellDefaultColorAndBorderModel colorModel, boolean colored,
			boolean fullName, boolean showId) {
		super(tasks);
		this.colorModel = colorModel;
		this.colored = colored;
		setRenderer(new TaskListRenderer(fullName, showId));
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Through the model, so a value the list lacks still shows.
		getModel().setSelectedItem(value);
		if (colored) {
			setBackground(colorModel.getBackground(table, isSelected, hasFocus));
			setForeground(colorModel.getForeground(table, isSelected, hasFocus));
		}
		setBorder(colorModel.getBorder(hasFocus));
		return this;
	}

	/**
	 * Shows a task of a list by its name or path of names; no task shows as a blank.
	 */
	public static class TaskListRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = 1L;
		private boolean fullName;
		private boolean showId;

		public TaskListRenderer(boolean fullName, boolean showId) {
			this.fullName = fullName;
			this.showId = showId;
		}

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			Task task = (Task) value;
			String text = task == null ? " " : fullName ? task.getFullName() : task.getName();
			if (task != null && showId)
				text = task.getId() + " " + text;
			return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		}
	}
}
