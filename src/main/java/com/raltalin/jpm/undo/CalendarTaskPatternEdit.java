/*
 * Undo step for swapping the day pattern on a given date in a task's special calendar. The
 * constructor stores both the previous and the new pattern; undo writes the previous one and redo
 * the new one through setTaskDayPattern, each inside a begin/end transaction. The serial form
 * carries only the new pattern.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.calendar.DayWorkingPattern;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.serial.SerialCalendarTaskPatternEdit;

import java.util.Calendar;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * This class handles an edit operator that refers to the action of changing a specific 
 * calendar pattern for a specific day in a calendar for a task.
 */
public class CalendarTaskPatternEdit extends AbstractUndoableEdit implements
				SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Task task;
	/**
	 * Written back unchanged by undo; it is not part of the serialized form.
	 */
	private DayWorkingPattern oldPattern;
	private DayWorkingPattern newPattern;
	private Calendar date;
	private String id;
	
	public CalendarTaskPatternEdit(Task task, 
			DayWorkingPattern oldPattern, DayWorkingPattern dayPattern, Calendar date, String id) {
		this.task = task;
		newPattern = dayPattern;
		this.oldPattern  = oldPattern;
		this.date  =date;
		this.id = id;
		LOGGER.log("Action: " + id + " - calendar resource special pattern changed - resource: " + task.getName()
				+ " date: " + date);
	}
	
	public SerializableEdit createSerializableEdit(){
		return new SerialCalendarTaskPatternEdit(task, newPattern, date, id);
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		task.getSpecialCalendar().beginTransaction();
		task.getSpecialCalendar().setTaskDayPattern(date, oldPattern);
		task.getSpecialCalendar().endTransaction();
	}

	@Override
	public void redo() throws CannotRedoException {
		// The base-class state check precedes the calendar change, so a refused redo throws before
		// beginTransaction is called.
		super.redo();
		task.getSpecialCalendar().beginTransaction();
		task.getSpecialCalendar().setTaskDayPattern(date, newPattern);
		task.getSpecialCalendar().endTransaction();
	}
}
