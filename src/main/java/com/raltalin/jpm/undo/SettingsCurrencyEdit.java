/*
 * Records a change of a project's currency unit string and keeps the old and new values so undo
 * and redo can call setCurrencyUnit with either. The serial form gets only the new value, and the
 * log line names the project by its full name.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.serial.SerialSettingsCurrencyEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class SettingsCurrencyEdit extends AbstractUndoableEdit implements SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Task project;
	private String oldValue;
	private String newValue;
	private String id;
	
	public SettingsCurrencyEdit(Task project, String oldValue, String newValue, String id) {
		this.project = project;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.id = id;
		LOGGER.log("Action: " + id + " - currency edit - task: " + project.getFullName() + " - old: " + oldValue + " new: " + newValue);
	}
	
	public SerializableEdit createSerializableEdit() {
		return new SerialSettingsCurrencyEdit(project, newValue, id);
	}

	public void undo() throws CannotUndoException {
		// Because super.undo() runs first, an undo called out of order throws CannotUndoException
		// before the unit changes.
		super.undo();
        project.setCurrencyUnit(oldValue);
	}

	public void redo() throws CannotRedoException {
		super.redo();
        project.setCurrencyUnit(newValue);
	}
}
