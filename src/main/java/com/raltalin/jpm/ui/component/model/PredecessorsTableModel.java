package com.raltalin.jpm.ui.component.model;

import com.raltalin.jpm.core.Dependency;
import com.raltalin.jpm.core.InvalidOperationException;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.core.TaskPlanner;
import com.raltalin.jpm.i18n.I18nTexts;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A row per predecessor of the task, then an empty row. Choosing a task on a row adds it as a
 * predecessor or puts it in place of the row's one; clearing a row removes its dependency. Each
 * change reschedules the task's project.
 */
public class PredecessorsTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	public static final int ID = 0;
	public static final int PREDECESSOR = 1;
	private Task task;

	public PredecessorsTableModel(Task task) {
		this.task = task;
	}

	public int getRowCount() {
		return task.getPredecessors().size() + 1;
	}

	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		return I18nTexts.I18N_RP.getString(column == ID ? "predecessors.id" : "predecessors.task");
	}

	public Object getValueAt(int row, int column) {
		if (row == task.getPredecessors().size())
			return null;
		Task predecessor = task.getPredecessors().get(row).getPredecessor();
		return column == ID ? Long.valueOf(predecessor.getId()) : predecessor;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == PREDECESSOR;
	}

	/**
	 * A task that is already a predecessor, or one the model refuses, leaves the row as it was.
	 */
	@Override
	public void setValueAt(Object value, int row, int column) {
		List<Dependency> predecessors = task.getPredecessors();
		Dependency old = row < predecessors.size() ? predecessors.get(row) : null;
		if (value == null ? old == null : isPredecessor((Task) value))
			return;
		try {
			if (value != null)
				Task.addDependency(new Dependency((Task) value, task), false);
		} catch (InvalidOperationException e) {
			// the model refuses it (the task itself): the row keeps its task
			return;
		}
		if (old != null)
			Task.removeDependency(old);
		TaskPlanner.rescheduleTree(task.getProject());
		task.getCompany().setChanged(true);
		fireTableDataChanged();
	}

	private boolean isPredecessor(Task candidate) {
		for (Dependency dependency : task.getPredecessors())
			if (dependency.getPredecessor() == candidate)
				return true;
		return false;
	}
}
