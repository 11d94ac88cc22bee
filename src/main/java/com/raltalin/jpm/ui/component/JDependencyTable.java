package com.raltalin.jpm.ui.component;

import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.ui.component.renderer.TaskComboBoxRenderer;

import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/**
 * A table of the dependencies of one task; its task cells are chosen in a combo of tasks.
 */
public abstract class JDependencyTable extends JXTable {

	private static final long serialVersionUID = 1L;
	/**
	 * The tasks to choose from, after a blank that clears the cell.
	 */
	protected JComboBox<Task> tasksCombo = new JComboBox<Task>();

	public JDependencyTable() {
		setSortable(false);
		tasksCombo.setRenderer(new TaskComboBoxRenderer.TaskListRenderer(true, false));
		setRowHeight(Math.max(getRowHeight(), tasksCombo.getPreferredSize().height));
	}

	/**
	 * Shows the dependencies of the model, whose task cells take one of the tasks.
	 */
	public void setDependencies(TableModel model, List<Task> tasks) {
		setModel(model);
		tasksCombo.removeAllItems();
		tasksCombo.addItem(null);
		for (Task task : tasks)
			tasksCombo.addItem(task);
		setTaskEditor();
		setTaskRenderer(tasks);
	}

	protected abstract void setTaskEditor();

	protected abstract void setTaskRenderer(List<Task> newTasks);

	/**
	 * Edits a task cell with the combo of tasks; the cell takes the chosen task.
	 */
	public static class TaskComboCellEditor extends DefaultCellEditor {

		private static final long serialVersionUID = 1L;

		public TaskComboCellEditor(JComboBox<Task> tasksCombo) {
			super(tasksCombo);
		}
	}
}
