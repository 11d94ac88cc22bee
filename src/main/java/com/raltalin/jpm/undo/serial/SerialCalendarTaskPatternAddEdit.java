package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.calendar.DayWorkingPattern;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.SerializableEdit;

import java.util.Calendar;

/**
 * Serial form of CalendarTaskPatternAddEdit: the task's unique id, the date in millis and the pattern.
 */
public class SerialCalendarTaskPatternAddEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long taskId;
	private DayWorkingPattern pattern;
	private long date;
	private String id;

	public SerialCalendarTaskPatternAddEdit(Task task, DayWorkingPattern pattern, Calendar date, String id) {
		taskId = task.getUniqueId();
		this.pattern = pattern;
		this.date = date.getTimeInMillis();
		this.id = id;
	}
}
