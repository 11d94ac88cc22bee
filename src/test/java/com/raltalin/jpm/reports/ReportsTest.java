/*
 * Checks the HTML that two report builders print. The project information report must always show
 * the project's name, escaped for HTML, with its manager, client and start date. Its notes and
 * links, assumptions and constraints, and risks appear only when the three flags are true. The
 * calendar report must list each week day's working periods or Non-working, and the day exceptions
 * under their dates in the default locale's medium format.
 */
package com.raltalin.jpm.reports;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltalin.jpm.CompanyDocument;
import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.calendar.DayWorkingPattern;
import com.raltalin.jpm.calendar.Period;
import com.raltalin.jpm.core.Client;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.Link;
import com.raltalin.jpm.core.Risk;
import com.raltalin.jpm.core.Task;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class ReportsTest {

	@Test
	public void projectInfoHoldsTheProjectAndTheTickedSections() {
		Company company = CompanyDocument.createCompany();
		Task project = company.getCurrentTask();
		// The name holds & and angle brackets, so the report must carry &amp;, &lt; and &gt; in
		// their place.
		project.setName("R&D <one>");
		project.setManager("Mia");
		Client client = new Client(1);
		client.setName("Acme");
		project.setClient(client);
		project.setNotes("Kick-off notes");
		project.addLinkAt(0, new Link("Wiki", "http://wiki.example"));
		project.setAssumptions("Budget approved");
		project.setConstraints("Ends in May");
		Risk risk = new Risk("Late delivery");
		risk.setNotes("Keep a buffer");
		project.addRiskAt(0, risk);
		// Formatted in the same medium style and default locale the report is expected to use.
		String start = DateFormat.getDateInstance(DateFormat.MEDIUM).format(project.getStartDate());

		String all = new ProjectInfoMainReport(company, true, true, true).getPrint();
		for (String text : new String[] { "R&amp;D &lt;one&gt;", "Mia", "Acme", start, "Kick-off notes", "Wiki", "http://wiki.example",
				"Budget approved", "Ends in May", "Late delivery", "Keep a buffer" })
			assertTrue(text, all.contains(text));

		// With every flag false, the manager and client still show and every text of the optional
		// sections is gone.
		String none = new ProjectInfoMainReport(company, false, false, false).getPrint();
		assertTrue(none.contains("Mia") && none.contains("Acme"));
		for (String text : new String[] { "Kick-off notes", "Wiki", "Budget approved", "Ends in May", "Late delivery", "Keep a buffer" })
			assertFalse(text, none.contains(text));
	}

	@Test
	public void projectCalendarHoldsWeekDaysAndExceptions() {
		CalendarManager calendar = CalendarManager.createStandardCalendarInstance();
		Calendar holiday = new GregorianCalendar(2030, Calendar.DECEMBER, 25);
		// An empty pattern makes 25 December 2030 non-working; the 24th works only 9:00 to 11:30.
		calendar.setDayPattern(holiday, new DayWorkingPattern());
		Calendar shortDay = new GregorianCalendar(2030, Calendar.DECEMBER, 24);
		calendar.setDayPattern(shortDay, new DayWorkingPattern(new Period(9 * 3600000L, 11 * 3600000L + 30 * 60000L)));
		DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
		// Indexed by the one-based Calendar day constants, such as Calendar.MONDAY.
		String[] weekDays = DateFormatSymbols.getInstance().getWeekdays();

		String report = new ProjectCalendarMainReport(calendar).getPrint();
		assertTrue(report.contains("<h1>Standard</h1>"));
		// The standard calendar works Monday 08:00 to 12:00 and 13:00 to 17:00 and has Sunday off.
		assertTrue(report.contains(weekDays[Calendar.MONDAY] + "</th><td>08:00 - 12:00, 13:00 - 17:00"));
		assertTrue(report.contains(weekDays[Calendar.SUNDAY] + "</th><td>Non-working"));
		assertTrue(report.contains(format.format(shortDay.getTime()) + "</th><td>09:00 - 11:30"));
		assertTrue(report.contains(format.format(holiday.getTime()) + "</th><td>Non-working"));
	}
}
