/*
 * Snapshots a calendar into plain fields at construction: id, name, one pattern per weekday and
 * the dated patterns.
 */
package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.calendar.DayWorkingPattern;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.undo.SerializableEdit;

import java.util.Calendar;
import java.util.TreeMap;

/**
 * Serial form of CalendarInsertEdit: the calendar's id, name and patterns.
 */
public class SerialCalendarInsertEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private Long calendarId;
	private String name;
	private DayWorkingPattern[] weekPatterns = new DayWorkingPattern[7];
	private TreeMap<Long, DayWorkingPattern> dayPatterns;
	private String id;

	public SerialCalendarInsertEdit(Company company, CalendarManager calendar, String id) {
		calendarId = calendar.getId();
		name = calendar.getName();
		// Calendar.SUNDAY is 1 and SATURDAY is 7, so day - 1 puts Sunday in slot 0 and Saturday in
		// slot 6.
		for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++)
			weekPatterns[day - 1] = calendar.getWeekDayPattern(day);
		// Copies the entries into a new map, so later changes to the calendar's own map leave this
		// one alone.
		dayPatterns = new TreeMap<Long, DayWorkingPattern>(calendar.getDayPatterns());
		this.id = id;
	}
}
