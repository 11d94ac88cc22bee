/*
 * Records a change of a project's default duration unit and stores the old and new unit names.
 * Undo and redo get the DurationManager from the project when they are called and set its default
 * unit to the old or new name; only the new name is serialized.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.DurationManager;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.serial.SerialSettingsDurationUnitEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class SettingsDurationUnitEdit extends AbstractUndoableEdit implements SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Task project;
	private String oldValue;
	private String newValue;
	private String id;
	
	public SettingsDurationUnitEdit(Task project, String oldValue, String newValue, String id) {
		this.project = project;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.id = id;
		// The log calls this a project default unit edit and gives both unit names.
		LOGGER.log("Action: " + id + " - project default unit edit - task: " + project.getFullName() + " - old: " + oldValue + " new: " + newValue);
	}
	
	public SerializableEdit createSerializableEdit() {
		return new SerialSettingsDurationUnitEdit(project, newValue, id);
	}

	public void undo() throws CannotUndoException {
		super.undo();
		DurationManager dm = project.getDurationManager();
		dm.setDefaultDurationUnit(oldValue);
	}

	public void redo() throws CannotRedoException {
		super.redo();
		// Redo applies newValue again, so an undo followed by a redo leaves the default unit as it
		// was right after the original change.
		DurationManager dm = project.getDurationManager();
		dm.setDefaultDurationUnit(newValue);
	}
}
