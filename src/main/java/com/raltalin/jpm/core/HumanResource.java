package com.raltalin.jpm.core;

import com.raltalin.jpm.calendar.CalendarManager;

/**
 * A person; works by its own calendar, or by the company's when it has none.
 */
public class HumanResource extends Resource {

	private CalendarManager ownCalendar;

	public HumanResource(long uniqueId) {
		super(uniqueId);
	}

	public CalendarManager getOwnCalendar() {
		return ownCalendar;
	}

	public void setOwnCalendar(CalendarManager ownCalendar) {
		this.ownCalendar = ownCalendar;
	}

	public CalendarManager getSpecialCalendar() {
		if (ownCalendar != null)
			return ownCalendar;
		return getOwner() != null ? getOwner().getCalendarManager() : CalendarManager.STANDARD_CALENDAR;
	}
}
