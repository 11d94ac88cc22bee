/*
 * Fills the two hooks of JDependencyTable for a predecessors table, both acting only on the
 * PREDECESSOR column: one sets a combo-box cell editor, the other a renderer over the given tasks.
 */
package com.raltalin.jpm.ui.component;

import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.ui.component.model.PredecessorsTableModel;
import com.raltalin.jpm.ui.component.renderer.CellDefaultColorAndBorderModel;
import com.raltalin.jpm.ui.component.renderer.CellEditorInvertedColorAndBorderModel;
import com.raltalin.jpm.ui.component.renderer.TaskComboBoxRenderer;
import com.raltalin.jpm.util.SystemUtilities;

import java.util.List;

import javax.swing.table.TableCellEditor;

public class JPredecessorsTable extends JDependencyTable {
	private static final long serialVersionUID = 1L;

	@Override
	protected void setTaskEditor() {
		// Wraps the inherited tasksCombo instead of building a new combo, so editing picks from
		// that shared component.
		TableCellEditor tasksCellEditor = new JDependencyTable.TaskComboCellEditor(
				tasksCombo);
		getColumn(PredecessorsTableModel.PREDECESSOR).setCellEditor(
				tasksCellEditor);
	}

	@Override
	protected void setTaskRenderer(List<Task> newTasks) {
		CellDefaultColorAndBorderModel cellColorAndBorderModel = new CellEditorInvertedColorAndBorderModel();
		// Rebuilt on each call from newTasks, so the renderer works on an array of the tasks
		// passed in; the first flag is true on every platform except Mac.
		getColumn(PredecessorsTableModel.PREDECESSOR)
				.setCellRenderer(
						new TaskComboBoxRenderer(newTasks.toArray(),
								cellColorAndBorderModel, !SystemUtilities
										.isOSMac(), true, false));
	}

}
