/*
 * Serial form of a calendar import that takes every field from its calendar-insert parent; only
 * the class differs.
 */
package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.core.Company;

/**
 * Serial form of ImportCalendarInsertEdit.
 */
public class SerialImportCalendarInsertEdit extends SerialCalendarInsertEdit {

	private static final long serialVersionUID = 1L;

	public SerialImportCalendarInsertEdit(Company company, CalendarManager calendar, String id) {
		super(company, calendar, id);
	}
}
