/*
 * Undo step for removing a day pattern from a date in a task's special calendar. The removed
 * pattern is stored so undo can put it back with setDayPattern; redo removes the date's entry
 * again with removeDayPattern. Only task, date and id go to the serial form.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.calendar.DayWorkingPattern;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.serial.SerialCalendarTaskPatternRemoveEdit;

import java.util.Calendar;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * This class handles an edit operator that refers to the action of removing a specific 
 * calendar pattern for a specific day in a calendar for a task.
 */
public class CalendarTaskPatternRemoveEdit extends AbstractUndoableEdit implements
				SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Task task;
	/**
	 * Needed only for undo; createSerializableEdit leaves it out, so a replay from the serialized
	 * form can only remove.
	 */
	private DayWorkingPattern pattern;
	private Calendar date;
	private String id;
	
	public CalendarTaskPatternRemoveEdit(Task task, DayWorkingPattern dayPattern, Calendar date, String id) {
		this.task = task;
		pattern = dayPattern;
		this.date  =date;
		this.id = id;
		LOGGER.log("Action: " + id + " - calendar resource special pattern removed - resource: " + task.getName()
				+ " date: " + date);
	}
	
	@Override
	public SerializableEdit createSerializableEdit() {
		return new SerialCalendarTaskPatternRemoveEdit(task, date, id);
	}
	
	@Override
	public void undo() throws CannotUndoException {
		// The base check runs before beginTransaction, so a refused undo throws without the
		// calendar having been touched.
		super.undo();
		task.getSpecialCalendar().beginTransaction();
		task.getSpecialCalendar().setDayPattern(date, pattern);
		task.getSpecialCalendar().endTransaction();
	}
	
	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		task.getSpecialCalendar().beginTransaction();
		task.getSpecialCalendar().removeDayPattern(date);
		task.getSpecialCalendar().endTransaction();
	}
}
