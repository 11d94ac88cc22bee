/*
 * Builds an HTML page for one calendar: its name as the title, a table of the periods of the seven
 * weekdays, then a table of the dates that have a pattern of their own. getPrint walks the days
 * and hands each one to row, which writes each period through time as hours and minutes. An empty
 * pattern is written as non-working.
 */
package com.raltalin.jpm.reports;

import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.calendar.DayWorkingPattern;
import com.raltalin.jpm.calendar.Period;
import com.raltalin.jpm.i18n.I18nTexts;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * The report of a calendar: the working periods of each weekday, then the dates with their own.
 */
public class ProjectCalendarMainReport {

	private CalendarManager calendar;

	public ProjectCalendarMainReport(CalendarManager calendar) {
		this.calendar = calendar;
	}

	/**
	 * The report as HTML text.
	 */
	public String getPrint() {
		StringBuilder html = new StringBuilder("<html><body><h1>");
		html.append(ProjectInfoMainReport.escape(calendar.getName())).append("</h1>");
		html.append("<h2>").append(I18nTexts.I18N_RP.getString("reports.projectCalendar.weekDays")).append("</h2><table>");
		String[] weekDays = DateFormatSymbols.getInstance().getWeekdays();
		// Monday first, Sunday last.
		for (int i = 0; i < 7; i++) {
			// Maps 0 to 6 onto the Calendar constants Monday to Sunday: with MONDAY = 2, i = 0
			// gives 2, i = 5 gives 7 (Saturday) and i = 6 gives 7 % 7 + 1 = 1 (Sunday); the
			// weekday names array is indexed by these constants.
			int day = (Calendar.MONDAY - 1 + i) % 7 + 1;
			row(html, weekDays[day], calendar.getWeekDayPattern(day));
		}
		html.append("</table><h2>").append(I18nTexts.I18N_RP.getString("reports.projectCalendar.exceptions")).append("</h2><table>");
		DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
		for (Map.Entry<Long, DayWorkingPattern> entry : calendar.getDayPatterns().entrySet())
			row(html, format.format(new Date(entry.getKey())), entry.getValue());
		return html.append("</table></body></html>").toString();
	}

	private static void row(StringBuilder html, String day, DayWorkingPattern pattern) {
		html.append("<tr><th align=\"left\">").append(day).append("</th><td>");
		if (pattern.getPeriods().isEmpty())
			html.append(I18nTexts.I18N_RP.getString("reports.projectCalendar.nonWorking"));
		for (int i = 0; i < pattern.getPeriods().size(); i++) {
			Period period = pattern.getPeriods().get(i);
			html.append(i == 0 ? "" : ", ").append(time(period.getStartPeriod())).append(" - ").append(time(period.getEndPeriod()));
		}
		html.append("</td></tr>");
	}

	/**
	 * An offset from midnight as hours and minutes.
	 */
	private static String time(long offset) {
		// Example: 30600000 ms gives 8 hours and 510 minutes, and 510 % 60 = 30, so the text is
		// "08:30".
		return String.format("%02d:%02d", offset / 3600000, offset / 60000 % 60);
	}
}
