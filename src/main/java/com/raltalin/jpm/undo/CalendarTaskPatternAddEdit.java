/*
 * Undo step for giving a task's special calendar a day pattern on a date that had none. Redo sets
 * the pattern with setTaskDayPattern and undo drops it with removeTaskDayPattern, each between
 * beginTransaction and endTransaction on the task's special calendar. createSerializableEdit
 * passes task, pattern, date and id to the serial form.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.calendar.DayWorkingPattern;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.serial.SerialCalendarTaskPatternAddEdit;

import java.util.Calendar;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * This class handles an edit operator that refers to the action of initial setting a specific 
 * calendar pattern for a specific day in a calendar for a task.
 */
public class CalendarTaskPatternAddEdit extends AbstractUndoableEdit implements
				SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Task task;
	private DayWorkingPattern pattern;
	/**
	 * Kept by reference, so later changes to this Calendar object also move the date that undo and
	 * redo act on.
	 */
	private Calendar date;
	private String id;
	
	public CalendarTaskPatternAddEdit(Task task, DayWorkingPattern dayPattern, Calendar date, String id) {
		this.task = task;
		pattern = dayPattern;
		this.date  =date;
		this.id = id;
		LOGGER.log("Action: " + id + " - calendar resource special pattern added - resource: " + task.getName()
				+ " date: " + date);
	}

	@Override
	public SerializableEdit createSerializableEdit() {
		return new SerialCalendarTaskPatternAddEdit(task, pattern, date, id);
	}
	
	@Override
	public void undo() throws CannotUndoException {
		// super.undo() goes first, so a CannotUndoException leaves the calendar untouched.
		super.undo();
		task.getSpecialCalendar().beginTransaction();
		task.getSpecialCalendar().removeTaskDayPattern(date);
		task.getSpecialCalendar().endTransaction();
	}
	
	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		task.getSpecialCalendar().beginTransaction();
		task.getSpecialCalendar().setTaskDayPattern(date, pattern);
		task.getSpecialCalendar().endTransaction();
	}

}
