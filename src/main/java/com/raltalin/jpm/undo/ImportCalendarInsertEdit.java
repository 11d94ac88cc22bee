/*
 * Calendar insert step for calendars brought in by an import: it builds on CalendarInsertEdit's
 * constructor, adds its own log line, and serializes as an import-specific record from the
 * inherited company, calendar and id.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.undo.serial.SerialImportCalendarInsertEdit;

/**
 * Class representing the insert of a new calendar when importing information
 */
public class ImportCalendarInsertEdit extends CalendarInsertEdit {

	private static final long serialVersionUID = 1L;

	public ImportCalendarInsertEdit(Company company,
			CalendarManager calendar, String id) {
		super(company, calendar, id);
		LOGGER.log("Action: " + id + " - calendar created from Import- " + calendar.getName());
	}

	@Override
	public SerializableEdit createSerializableEdit() {
		return new SerialImportCalendarInsertEdit(company, calendar, id);
	}
	
}
