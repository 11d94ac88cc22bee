/*
 * Drives a day panel on the project's own calendar for one Monday, turning each apply and remove
 * into an undo step and measuring the result as that day's working hours. The day starts with two
 * rows, 8:00 to 12:00 and 13:00 to 17:00, as the 8, 6 and 2 hour totals bear out. A second test
 * checks that values which would leave a period empty or overlapping are refused.
 */
package com.raltalin.jpm.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raltalin.jpm.CompanyDocument;
import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.ExtendedUndoManager;

import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

public class JCalendarDayPanelTest {

	private static final long HOUR = 3600000L;
	private CompanyDocument document = new CompanyDocument(CompanyDocument.createCompany(), null);
	private ExtendedUndoManager undoManager = document.getUndoManager();
	private CalendarManager calendar;
	private Calendar monday = Calendar.getInstance();
	private JCalendarDayPanel panel;
	private JPeriodTable table;

	@Before
	public void setUp() {
		Task project = document.getData().getCurrentTask();
		calendar = project.getSpecialCalendar();
		monday.set(2030, Calendar.JANUARY, 7, 0, 0, 0);
		// Calendar.getInstance keeps the current milliseconds, so without this the day would start
		// a fraction of a second past midnight.
		monday.set(Calendar.MILLISECOND, 0);
		panel = new JCalendarDayPanel(project, undoManager, () -> {});
		panel.setDate(monday.getTime());
		table = panel.getTable();
	}

	private long workingHours() {
		Date start = monday.getTime();
		// Working time from midnight to midnight in whole hours; the division truncates, so 90
		// minutes would read as 1.
		return calendar.getDuration(start, new Date(start.getTime() + 24 * HOUR), true) / HOUR;
	}

	@Test
	public void applyAndRemoveChangeTheDateAndUndoRestoresIt() {
		assertEquals(2, table.getRowCount());
		// Ending the morning at 10:00 leaves 8 to 10 and 13 to 17, hence 6 hours.
		table.setValueAt("10:00", 0, 1);
		panel.apply();
		assertEquals(6, workingHours());

		table.setRowSelectionInterval(1, 1);
		// Removing the afternoon row leaves only 8 to 10, so 2 hours.
		table.removeSelectedPeriods();
		panel.apply();
		assertEquals(2, workingHours());

		undoManager.undo();
		assertEquals(6, workingHours());
		undoManager.undo();
		// Undoing the first apply drops the day pattern entirely, and the day falls back to the
		// calendar's usual 8 hours.
		assertEquals(8, workingHours());
		assertNull(calendar.getDayPattern(monday));
		undoManager.redo();
		undoManager.redo();
		assertEquals(2, workingHours());

		// Removing the day's pattern is one more undo step, restoring the usual day.
		panel.remove();
		assertEquals(8, workingHours());
		assertNull(calendar.getDayPattern(monday));
		undoManager.undo();
		assertEquals(2, workingHours());
		undoManager.redo();
		assertEquals(8, workingHours());
	}

	@Test
	public void aPeriodThatWouldBeEmptyOrOverlapIsNotTaken() {
		// Each refused value leaves the cell as it was: 11:00 would start row 1 inside 8 to 12,
		// and 7:00 would end row 0 before its start.
		table.setValueAt("11:00", 1, 0);
		table.setValueAt("7:00", 0, 1);
		table.setValueAt("noon", 0, 1);
		table.addPeriod();
		// The added row comes as 17:00 to 18:00, and a start at 16:30 would overlap 13 to 17.
		table.setValueAt("16:30", 2, 0);
		assertEquals("12:00", table.getValueAt(0, 1));
		assertEquals("13:00", table.getValueAt(1, 0));
		assertEquals("17:00", table.getValueAt(2, 0));
		assertEquals("18:00", table.getValueAt(2, 1));
	}
}
