/*
 * Undo step for switching a human resource's own calendar from one calendar manager to another.
 * Undo and redo call setOwnCalendar with the stored old or new value after the base-class state
 * check, and the serial form keeps only the new calendar.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.core.HumanResource;
import com.raltalin.jpm.undo.serial.SerialHResourceCalendarEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Class representing an calendar object change for a human resource
 */
public class HResourceCalendarEdit extends AbstractUndoableEdit implements
				SerializableEditCreator {
		
	private static final long serialVersionUID = 1L;
	private HumanResource resource;
	private CalendarManager oldCalendar;
	private CalendarManager newCalendar;
	private String id;
	
	public HResourceCalendarEdit(HumanResource resource, CalendarManager oldCalendar,
			CalendarManager newCalendar, String id) {
		this.resource = resource;
		this.oldCalendar = oldCalendar;
		this.newCalendar = newCalendar;
		this.id = id;
		// Either calendar may be null; the ternaries log null for it instead of calling getName().
		LOGGER.log("Action: " + id + " - human resource calendar changed - resource: " + resource.getName()
				+ " - old: " + (oldCalendar!=null ? oldCalendar.getName() : null)
						+ " new value: " + (newCalendar!=null ? newCalendar.getName() : null));
	}
	
	@Override
	public SerializableEdit createSerializableEdit() {
		// The old calendar is left out, so a replay from this form can set the new calendar but
		// carries nothing for undo.
		return new SerialHResourceCalendarEdit(resource, newCalendar, id);
	}
	
	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		resource.setOwnCalendar(oldCalendar);
	}
	
	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		resource.setOwnCalendar(newCalendar);
	}

}
