/*
 * Undo step for giving a human resource's special calendar a day pattern on a date that had none.
 * Redo sets the stored pattern on that date and undo removes the date's entry, each between
 * beginTransaction and endTransaction on the resource's special calendar. createSerializableEdit
 * hands resource, pattern, date and id to the serial form.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.calendar.DayWorkingPattern;
import com.raltalin.jpm.core.HumanResource;
import com.raltalin.jpm.undo.serial.SerialCalendarResourcePatternAddEdit;

import java.util.Calendar;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * This class handles an edit operator that refers to the action of initial setting a specific 
 * calendar pattern for a specific day in a calendar for a resource.
 */
public class CalendarResourcePatternAddEdit extends AbstractUndoableEdit implements
				SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private HumanResource resource;
	private DayWorkingPattern pattern;
	/**
	 * The Calendar is held by reference, so if the caller changes that object afterwards, undo and
	 * redo act on the changed date.
	 */
	private Calendar date;
	private String id;
	
	public CalendarResourcePatternAddEdit(HumanResource resource, 
			DayWorkingPattern dayPattern, Calendar date, String id) {
		this.resource = resource;
		pattern = dayPattern;
		this.date  =date;
		this.id = id;
		LOGGER.log("Action: " + id + " - calendar resource special pattern added - resource: " + resource.getName()
				+ " date: " + date);
	}

	public SerializableEdit createSerializableEdit(){
		return new SerialCalendarResourcePatternAddEdit(resource, pattern, date, id);
	}
	
	@Override
	public void undo() throws CannotUndoException {
		// super.undo() runs first, so the base class throws CannotUndoException before the
		// calendar is touched when the edit is not undoable.
		super.undo();
		resource.getSpecialCalendar().beginTransaction();
		resource.getSpecialCalendar().removeResourceDayPattern(date);
		resource.getSpecialCalendar().endTransaction();
	}
	
	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		resource.getSpecialCalendar().beginTransaction();
		resource.getSpecialCalendar().setResourceDayPattern(date, pattern);
		resource.getSpecialCalendar().endTransaction();
	}

}
