/*
 * Records a change to the length stored for one named duration unit in a project's schedule
 * settings. Undo and redo get the project's DurationManager when they are called and set that unit
 * to the old or new long value. The serial form carries the unit and the new value only.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.DurationManager;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.serial.SerialSettingsDurationEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class SettingsDurationEdit extends AbstractUndoableEdit implements SerializableEditCreator {
	
	private static final long serialVersionUID = 1L;
	private Task project;
	/**
	 * Names the unit the values apply to; it is fixed for the edit, so undo and redo both change
	 * the same unit.
	 */
	private String durationUnit;
	private long oldValue;
	private long newValue;
	private String id;
	
	public SettingsDurationEdit(Task project, String durationUnit, long oldValue, long newValue, String id) {
		this.project = project;
		this.durationUnit = durationUnit;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.id = id;
		LOGGER.log("Action: " + id + " - project duration schedule edit - task: " + project.getFullName() + " - old: " + oldValue + " new: " + newValue);
	}
	
	public SerializableEdit createSerializableEdit() {
		return new SerialSettingsDurationEdit(project, durationUnit, newValue, id);
	}

	public void undo() throws CannotUndoException {
		super.undo();
		// The manager is looked up on each call rather than stored, so the change goes to
		// whichever manager the project returns at that moment.
		DurationManager dm = project.getDurationManager();
		dm.setDuration(durationUnit, oldValue);
	}

	public void redo() throws CannotRedoException {
		super.redo();
		DurationManager dm = project.getDurationManager();
		dm.setDuration(durationUnit, newValue);
	}
}
