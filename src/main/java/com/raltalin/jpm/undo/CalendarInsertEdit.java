/*
 * Records a calendar already in the company's calendar list so Swing undo can take it out and put
 * it back, and so a serial copy can be built from it. Undo and redo each call the superclass
 * first, which throws when the edit is in the wrong state, before the list is touched.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.undo.serial.SerialCalendarInsertEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoable insert of a calendar into the company's calendar list. The caller has inserted it.
 */
public class CalendarInsertEdit extends AbstractUndoableEdit implements SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	protected Company company;
	protected CalendarManager calendar;
	protected String id;

	public CalendarInsertEdit(Company company, CalendarManager calendar, String id) {
		this.company = company;
		this.calendar = calendar;
		this.id = id;
		LOGGER.log("Action: " + id + " - calendar inserted - " + calendar.getName());
	}

	public SerializableEdit createSerializableEdit() {
		return new SerialCalendarInsertEdit(company, calendar, id);
	}

	public void undo() throws CannotUndoException {
		super.undo();
		company.getCalendarList().remove(calendar);
	}

	public void redo() throws CannotRedoException {
		super.redo();
		// Appends at the end of the list, since no position is kept.
		company.getCalendarList().add(calendar);
	}
}
