/*
 * Records the addition of a risk to a task at a given position: undo removes the entry at that
 * index and redo puts the same Risk back there. Unlike the delete edit, this one passes the index
 * to the serial form.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Risk;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.serial.SerialRiskInsertEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class RiskInsertEdit extends AbstractUndoableEdit implements SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Task task;
	private Risk risk;
	private int index;
	private String id;
	
	public RiskInsertEdit(Task project, Risk risk, int index, String id) {
		this.task  = project;
		this.risk = risk;
		this.index = index;
		this.id = id;
		LOGGER.log("Action: " + id + " - risk inserted - " + risk.getDescription());
	}
	
	public SerializableEdit createSerializableEdit() {
		return new SerialRiskInsertEdit(task, risk, index, id);
	}

	public void undo() throws CannotUndoException {
		// super.undo() runs first and throws if the edit is not in a done state, which leaves the
		// list unchanged.
		super.undo();
		task.removeRiskAt(index);
	}

	public void redo() throws CannotRedoException {
		super.redo();
		task.addRiskAt(index, risk);
	}
}
