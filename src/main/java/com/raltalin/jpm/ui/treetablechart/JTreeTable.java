/*
 * Shows a company's task tree as a table with name, start and finish columns, and the hidden
 * root's children as the top rows. The model reads children straight from each Task. Expansion
 * state flows both ways: a listener writes each expand or collapse into the task, and setCompany
 * reads those flags back to re-expand rows after a new model is set.
 */
package com.raltalin.jpm.ui.treetablechart;

import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.Task;

import java.text.DateFormat;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * The company's task tree: name, start and finish of each task. The root is hidden, so the
 * projects are the top rows. Each task keeps whether its row is expanded.
 */
public class JTreeTable extends JXTreeTable {

	private static final long serialVersionUID = 1L;

	public JTreeTable() {
		setRootVisible(false);
		setShowsRootHandles(true);
		// Keeps each task's expanded flag in step with the tree, so setCompany can restore the
		// flags later.
		addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent e) {
				((Task) e.getPath().getLastPathComponent()).setExpanded(true);
			}

			public void treeCollapsed(TreeExpansionEvent e) {
				((Task) e.getPath().getLastPathComponent()).setExpanded(false);
			}
		});
	}

	/**
	 * Shows the company's tasks, with the rows expanded as their tasks say.
	 */
	public void setCompany(Company company) {
		setTreeTableModel(new TaskTreeTableModel(company.getRootTask()));
		// Runs after the model is set, because expanding needs paths of that model. It also fires
		// the listener above, which sets flags that are already true.
		expandRows(new TreePath(company.getRootTask()));
	}

	private void expandRows(TreePath path) {
		for (Task child : ((Task) path.getLastPathComponent()).getChildren()) {
			// The descendants of a collapsed task are not visited, so their flags stay stored but
			// are not applied until the task is expanded by hand.
			if (child.isExpanded()) {
				TreePath childPath = path.pathByAddingChild(child);
				expandPath(childPath);
				expandRows(childPath);
			}
		}
	}

	/**
	 * The task shown at the row.
	 */
	public Task getTask(int row) {
		// The row counts only visible rows and must lie between 0 and getRowCount() - 1.
		return (Task) getPathForRow(row).getLastPathComponent();
	}

	private static class TaskTreeTableModel extends AbstractTreeTableModel {

		private static final String[] COLUMNS = { "Name", "Start", "Finish" };
		/**
		 * Short date and time in the default locale, one instance per model.
		 */
		private DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

		TaskTreeTableModel(Task root) {
			super(root);
		}

		public int getColumnCount() {
			return COLUMNS.length;
		}

		public String getColumnName(int column) {
			return COLUMNS[column];
		}

		public Object getValueAt(Object node, int column) {
			Task task = (Task) node;
			if (column == 0)
				return task.getName();
			// Every column other than 0 and 1 shows the finish date.
			return format.format(column == 1 ? task.getStartDate() : task.getEndDate());
		}

		public Object getChild(Object parent, int index) {
			return ((Task) parent).getChildren().get(index);
		}

		public int getChildCount(Object parent) {
			return ((Task) parent).getChildren().size();
		}

		public int getIndexOfChild(Object parent, Object child) {
			return ((Task) parent).getChildren().indexOf(child);
		}
	}
}
