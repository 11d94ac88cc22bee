/*
 * Records the removal of a risk from a task at a fixed position: undo puts the same Risk back at
 * that index and redo removes the entry there. The serial form holds only the task, risk and id,
 * and the log line gives only the action id.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Risk;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.serial.SerialRiskDeleteEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class RiskDeleteEdit extends AbstractUndoableEdit implements SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Task task;
	private Risk risk;
	private int index;
	private String id;
	
	public RiskDeleteEdit(Task project, Risk risk, int index, String id) {
		this.task  = project;
		this.risk = risk;
		this.index = index;
		this.id = id;
		LOGGER.log("Action: " + id + " - risk deleted");
	}
	
	public SerializableEdit createSerializableEdit() {
		return new SerialRiskDeleteEdit(task, risk, id);
	}

	public void undo() throws CannotUndoException {
		super.undo();
		task.addRiskAt(index, risk);
	}

	public void redo() throws CannotRedoException {
		super.redo();
		// Removal is by position, so the risk list must be in the state it had right after the
		// undo.
		task.removeRiskAt(index);
	}
}
