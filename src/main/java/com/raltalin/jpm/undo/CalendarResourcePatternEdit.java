/*
 * Undo step for replacing one day pattern with another on a given date in a human resource's
 * special calendar. Both patterns are kept; undo writes the old one back and redo writes the new
 * one, each bracketed by beginTransaction and endTransaction. Unlike undo, the serial form gets
 * only the new pattern, with resource, date and id.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.calendar.DayWorkingPattern;
import com.raltalin.jpm.core.HumanResource;
import com.raltalin.jpm.undo.serial.SerialCalendarResourcePatternEdit;

import java.util.Calendar;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * This class handles an edit operator that refers to the action of changing a specific 
 * calendar pattern for a specific day in a calendar for a resource.
 */
public class CalendarResourcePatternEdit extends AbstractUndoableEdit implements
				SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private HumanResource resource;
	private DayWorkingPattern oldPattern;
	private DayWorkingPattern newPattern;
	private Calendar date;
	private String id;
	
	public CalendarResourcePatternEdit(HumanResource resource, 
			DayWorkingPattern oldPattern, DayWorkingPattern dayPattern, Calendar date, String id) {
		this.resource = resource;
		newPattern = dayPattern;
		this.oldPattern  = oldPattern;
		this.date  =date;
		this.id = id;
		LOGGER.log("Action: " + id + " - calendar resource special pattern changed - resource: " + resource.getName()
				+ " date: " + date);
	}
	
	public SerializableEdit createSerializableEdit(){
		// Only newPattern is passed, so the serialized form can replay the change but does not
		// carry oldPattern.
		return new SerialCalendarResourcePatternEdit(resource, newPattern, date, id);
	}
	
	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		resource.getSpecialCalendar().beginTransaction();
		resource.getSpecialCalendar().setResourceDayPattern(date, oldPattern);
		resource.getSpecialCalendar().endTransaction();
	}
	
	@Override
	public void redo() throws CannotRedoException {
		// super.redo() throws CannotRedoException before any calendar change if the edit is not in
		// an undone state.
		super.redo();
		resource.getSpecialCalendar().beginTransaction();
		resource.getSpecialCalendar().setResourceDayPattern(date, newPattern);
		resource.getSpecialCalendar().endTransaction();
	}

}
