package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.calendar.DayWorkingPattern;
import com.raltalin.jpm.core.HumanResource;
import com.raltalin.jpm.undo.SerializableEdit;

import java.util.Calendar;

/**
 * Serial form of CalendarResourcePatternAddEdit: the resource's unique id, the date in millis and the pattern.
 */
public class SerialCalendarResourcePatternAddEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long resourceId;
	private DayWorkingPattern pattern;
	private long date;
	private String id;

	public SerialCalendarResourcePatternAddEdit(HumanResource resource, DayWorkingPattern pattern, Calendar date, String id) {
		resourceId = resource.getUniqueId();
		this.pattern = pattern;
		this.date = date.getTimeInMillis();
		this.id = id;
	}
}
