package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.SerializableEdit;

import java.util.Calendar;

/**
 * Serial form of CalendarTaskPatternRemoveEdit: the task's unique id and the date in millis.
 */
public class SerialCalendarTaskPatternRemoveEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long taskId;
	private long date;
	private String id;

	public SerialCalendarTaskPatternRemoveEdit(Task task, Calendar date, String id) {
		taskId = task.getUniqueId();
		this.date = date.getTimeInMillis();
		this.id = id;
	}
}
