package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.HumanResource;
import com.raltalin.jpm.undo.SerializableEdit;

import java.util.Calendar;

/**
 * Serial form of CalendarResourcePatternRemoveEdit: the resource's unique id and the date in millis.
 */
public class SerialCalendarResourcePatternRemoveEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long resourceId;
	private long date;
	private String id;

	public SerialCalendarResourcePatternRemoveEdit(HumanResource resource, Calendar date, String id) {
		resourceId = resource.getUniqueId();
		this.date = date.getTimeInMillis();
		this.id = id;
	}
}
