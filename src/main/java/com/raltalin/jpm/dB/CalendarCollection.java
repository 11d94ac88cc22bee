package com.raltalin.jpm.dB;

import com.raltalin.jpm.calendar.CalendarManager;

import java.util.List;

/**
 * Finds calendars by id.
 */
public class CalendarCollection {

	private List<CalendarManager> calendars;

	public CalendarCollection(List<CalendarManager> calendars) {
		this.calendars = calendars;
	}

	/**
	 * The calendar with that id, or null.
	 */
	public CalendarManager getCalendarForId(long id) {
		for (CalendarManager calendar : calendars) {
			if (calendar.getId() != null && calendar.getId() == id)
				return calendar;
		}
		return null;
	}
}
