/*
 * Edits the working periods of a chosen date in one project's special calendar. The date spinner
 * drives load, which fills the table with a copy of the pattern in force and tells whether it is
 * the date's own. Edits in the table stay local until apply stores them, and remove drops the
 * date's own pattern. Both go through post, which reschedules the project, marks the company
 * changed, records one undoable edit and reloads.
 */
package com.raltalin.jpm.ui.component;

import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.calendar.DayWorkingPattern;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.core.TaskPlanner;
import com.raltalin.jpm.i18n.I18nTexts;
import com.raltalin.jpm.undo.CalendarTaskPatternAddEdit;
import com.raltalin.jpm.undo.CalendarTaskPatternEdit;
import com.raltalin.jpm.undo.CalendarTaskPatternRemoveEdit;
import com.raltalin.jpm.undo.ExtendedCompoundEdit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoManager;

/**
 * The working periods a project's calendar has on a date. Apply makes the periods of the table the
 * date's own pattern; Remove drops it, so the weekday's pattern applies again. Each change goes to
 * the undo manager and reschedules the project.
 */
public class JCalendarDayPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private Task project;
	private UndoManager undoManager;
	/**
	 * The menu bar passes one that refreshes the main window.
	 */
	private Runnable refresh;
	private JSpinner dateField = new JSpinner(new SpinnerDateModel());
	private JLabel patternLabel = new JLabel();
	private JPeriodTable table = new JPeriodTable();
	/**
	 * Kept as a field so load can enable it only when the date has a pattern of its own.
	 */
	private JButton removeButton = createButton("calendar.remove", e -> remove());

	/**
	 * @param refresh runs after each change of the calendar
	 */
	public JCalendarDayPanel(Task project, UndoManager undoManager, Runnable refresh) {
		super(new BorderLayout(4, 4));
		this.project = project;
		this.undoManager = undoManager;
		this.refresh = refresh;
		// The spinner shows dates in the default locale's short style by reusing that format's
		// pattern, which needs the format to be a SimpleDateFormat.
		String datePattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern();
		dateField.setEditor(new JSpinner.DateEditor(dateField, datePattern));
		// Each change of the date, including one through setDate, reloads the table.
		dateField.addChangeListener(e -> load());
		JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		datePanel.add(new JLabel(I18nTexts.I18N_RP.getString("calendar.date")));
		datePanel.add(dateField);
		datePanel.add(patternLabel);
		add(datePanel, BorderLayout.NORTH);
		table.setVisibleRowCount(6);
		add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
		buttons.add(createButton("calendar.addPeriod", e -> table.addPeriod()));
		buttons.add(createButton("calendar.removePeriod", e -> table.removeSelectedPeriods()));
		buttons.add(createButton("calendar.apply", e -> apply()));
		buttons.add(removeButton);
		JPanel east = new JPanel(new BorderLayout());
		east.add(buttons, BorderLayout.NORTH);
		add(east, BorderLayout.EAST);
		// Fills the table for the spinner's starting value, the current time.
		load();
	}

	private static JButton createButton(String key, ActionListener action) {
		JButton button = new JButton(I18nTexts.I18N_RP.getString(key));
		button.addActionListener(action);
		return button;
	}

	public JPeriodTable getTable() {
		return table;
	}

	public void setDate(Date date) {
		dateField.setValue(date);
	}

	/**
	 * The start of the chosen day.
	 */
	private Calendar getDate() {
		Calendar date = Calendar.getInstance();
		date.setTime((Date) dateField.getValue());
		// Cut back to the start of the day, so any time of day picks the same day pattern.
		date.setTimeInMillis(CalendarManager.getDayStartTime(date));
		return date;
	}

	private CalendarManager getCalendar() {
		return project.getSpecialCalendar();
	}

	/**
	 * Shows a copy of the periods in force on the date, and whether they are the date's own.
	 */
	private void load() {
		Calendar date = getDate();
		boolean own = getCalendar().getDayPattern(date) != null;
		// A copy, so editing the table leaves the calendar untouched until apply.
		table.setPattern(getCalendar().getPattern(date).copy());
		patternLabel.setText(I18nTexts.I18N_RP.getString(own ? "calendar.ownPattern" : "calendar.weekdayPattern"));
		removeButton.setEnabled(own);
	}

	public void apply() {
		// Commits a cell still being edited, so its value is in the pattern copied below.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		Calendar date = getDate();
		// Copied again, so later edits in the table cannot change the stored pattern.
		DayWorkingPattern pattern = table.getPattern().copy();
		// Read before the change; whether it is null decides between an add edit and an edit that
		// holds the old pattern.
		DayWorkingPattern old = getCalendar().getDayPattern(date);
		getCalendar().beginTransaction();
		getCalendar().setTaskDayPattern(date, pattern);
		getCalendar().endTransaction();
		post(old == null ? new CalendarTaskPatternAddEdit(project, pattern, date, "calendar.apply")
				: new CalendarTaskPatternEdit(project, old, pattern, date, "calendar.apply"));
	}

	public void remove() {
		Calendar date = getDate();
		DayWorkingPattern old = getCalendar().getDayPattern(date);
		if (old == null)
			return;
		getCalendar().beginTransaction();
		getCalendar().removeTaskDayPattern(date);
		getCalendar().endTransaction();
		post(new CalendarTaskPatternRemoveEdit(project, old, date, "calendar.remove"));
	}

	private void post(AbstractUndoableEdit edit) {
		// The project tree is rescheduled first. The change is then wrapped with the project in
		// one compound edit for the undo manager. Last, the panel and the caller's view are
		// refreshed.
		TaskPlanner.rescheduleTree(project);
		project.getCompany().setChanged(true);
		undoManager.addEdit(ExtendedCompoundEdit.createReschedulSingleEdit(project, edit));
		load();
		refresh.run();
	}
}
