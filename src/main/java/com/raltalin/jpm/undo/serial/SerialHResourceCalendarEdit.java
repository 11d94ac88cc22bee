package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.core.HumanResource;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of HResourceCalendarEdit: the resource's unique id and its new calendar's id, null for none.
 */
public class SerialHResourceCalendarEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long resourceId;
	private Long calendarId;
	private String id;

	public SerialHResourceCalendarEdit(HumanResource resource, CalendarManager calendar, String id) {
		resourceId = resource.getUniqueId();
		calendarId = calendar == null ? null : calendar.getId();
		this.id = id;
	}
}
