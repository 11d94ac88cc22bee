/*
 * Undo step for taking a day pattern off a date in a human resource's special calendar. The
 * removed pattern is kept only for undo, which puts it back with setDayPattern, while redo removes
 * the date again with removeDayPattern. The serial form receives just resource, date and id.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.calendar.DayWorkingPattern;
import com.raltalin.jpm.core.HumanResource;
import com.raltalin.jpm.undo.serial.SerialCalendarResourcePatternRemoveEdit;

import java.util.Calendar;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * This class handles an edit operator that refers to the action of removing a specific 
 * calendar pattern for a specific day in a calendar for a resource.
 */
public class CalendarResourcePatternRemoveEdit extends AbstractUndoableEdit implements
				SerializableEditCreator {
	
	private static final long serialVersionUID = 1L;
	private HumanResource resource;
	/**
	 * Held only so undo can restore it; createSerializableEdit leaves it out.
	 */
	private DayWorkingPattern pattern;
	private Calendar date;
	private String id;

	public CalendarResourcePatternRemoveEdit(HumanResource resource, DayWorkingPattern dayPattern, Calendar date, String id){
		this.resource = resource;
		pattern = dayPattern;
		this.date  =date;
		this.id = id;
		LOGGER.log("Action: " + id + " - calendar resource special pattern removed - resource: " + resource.getName()
				+ " date: " + date);
	}
	
	public SerializableEdit createSerializableEdit() {
		return new SerialCalendarResourcePatternRemoveEdit(resource, date, id);
	}

	@Override
	public void undo() throws CannotUndoException {
		// The base-class check comes first, so an edit that cannot be undone throws before
		// beginTransaction is called.
		super.undo();
		resource.getSpecialCalendar().beginTransaction();
		resource.getSpecialCalendar().setDayPattern(date, pattern);
		resource.getSpecialCalendar().endTransaction();
	}

	@Override
	public void redo() throws CannotRedoException {
		// Mirrors undo: the base check, then a single removal between beginTransaction and
		// endTransaction.
		super.redo();
		resource.getSpecialCalendar().beginTransaction();
		resource.getSpecialCalendar().removeDayPattern(date);
		resource.getSpecialCalendar().endTransaction();
	}


}
