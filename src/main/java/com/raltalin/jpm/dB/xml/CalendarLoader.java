/*
 * Converts calendars between CalendarManager objects and a calendar-list element, in both
 * directions. loadCalendarList walks each calendar element and builds a manager from its id and
 * name. It then fills the weekday patterns by position and the date patterns by key, with
 * loadDayPattern turning each day-pattern element into a DayWorkingPattern of periods.
 * storeCalendarList writes the same layout back through storeDayPattern, so the order it writes
 * elements in is the order the loader reads them back.
 */
package com.raltalin.jpm.dB.xml;

import static com.raltalin.jpm.dB.xml.BasicXMLDocument.*;

import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.calendar.DayWorkingPattern;
import com.raltalin.jpm.calendar.Period;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads and writes the calendars: id, name, the seven weekday patterns from Sunday on, and the
 * patterns of particular dates, each keyed by the start of its day in millis.
 */
public class CalendarLoader {

	/**
	 * Element names of the layout; reading and writing share them, so renaming one changes both
	 * the files written and the files that can be read.
	 */
	private static final String CALENDAR_LIST = "calendar-list";
	private static final String CALENDAR = "calendar";
	private static final String CALENDAR_ID = "calendar-id";
	private static final String CALENDAR_NAME = "calendar-name";
	private static final String WEEK_PATTERN_LIST = "calendar-week-pattern-list";
	private static final String DATE_PATTERN_LIST = "calendar-date-pattern-list";
	private static final String DATE_PATTERN = "date-pattern";
	private static final String DATE_PATTERN_DATE = "date-pattern-date";
	private static final String DAY_PATTERN = "day-pattern";
	private static final String PERIOD = "period";
	private static final String PERIOD_START = "period-start";
	private static final String PERIOD_END = "period-end";

	/**
	 * Builds one CalendarManager per calendar child of the node; a list element with no calendar
	 * children gives an empty list.
	 */
	public static List<CalendarManager> loadCalendarList(Node node) {
		List<CalendarManager> calendars = new LinkedList<CalendarManager>();
		for (Node calendarNode : getChildNodes(node, CALENDAR)) {
			CalendarManager calendar = new CalendarManager(Long.valueOf(getChildText(calendarNode, CALENDAR_ID)),
					getChildText(calendarNode, CALENDAR_NAME));
			List<Node> weekPatterns = getChildNodes(getChildNode(calendarNode, WEEK_PATTERN_LIST), DAY_PATTERN);
			// Weekday patterns are placed by position: the third day-pattern element (i = 2)
			// becomes day 3. Only as many days are set as there are elements present.
			for (int i = 0; i < weekPatterns.size(); i++)
				calendar.setWeekDayPattern(i + 1, loadDayPattern(weekPatterns.get(i)));
			// Each date pattern goes into the calendar's own map under its date text parsed as a
			// Long; a repeated date keeps the later pattern, since Map.put replaces the earlier
			// value.
			for (Node datePattern : getChildNodes(getChildNode(calendarNode, DATE_PATTERN_LIST), DATE_PATTERN))
				calendar.getDayPatterns().put(Long.valueOf(getChildText(datePattern, DATE_PATTERN_DATE)),
						loadDayPattern(getChildNode(datePattern, DAY_PATTERN)));
			calendars.add(calendar);
		}
		return calendars;
	}

	/**
	 * Periods are added in document order, each built from its start and end text parsed as long.
	 */
	private static DayWorkingPattern loadDayPattern(Node node) {
		DayWorkingPattern pattern = new DayWorkingPattern();
		for (Node period : getChildNodes(node, PERIOD))
			pattern.getPeriods().add(new Period(Long.parseLong(getChildText(period, PERIOD_START)),
					Long.parseLong(getChildText(period, PERIOD_END))));
		return pattern;
	}

	/**
	 * Returns the list element unattached; the caller places it in the document.
	 */
	public static Element storeCalendarList(Document document, List<CalendarManager> calendars) {
		Element list = document.createElement(CALENDAR_LIST);
		for (CalendarManager calendar : calendars) {
			Element calendarElement = appendElement(document, list, CALENDAR);
			appendTextElement(document, calendarElement, CALENDAR_ID, calendar.getId());
			appendTextElement(document, calendarElement, CALENDAR_NAME, calendar.getName());
			Element weekPatterns = appendElement(document, calendarElement, WEEK_PATTERN_LIST);
			// Always writes days 1 to 7 in order, which is the position the loader maps back with
			// i + 1.
			for (int day = 1; day <= 7; day++)
				storeDayPattern(document, weekPatterns, calendar.getWeekDayPattern(day));
			Element datePatterns = appendElement(document, calendarElement, DATE_PATTERN_LIST);
			// Dates are written in the map's iteration order; reading does not depend on that
			// order, because each entry carries its own key.
			for (Map.Entry<Long, DayWorkingPattern> entry : calendar.getDayPatterns().entrySet()) {
				Element datePattern = appendElement(document, datePatterns, DATE_PATTERN);
				appendTextElement(document, datePattern, DATE_PATTERN_DATE, entry.getKey());
				storeDayPattern(document, datePattern, entry.getValue());
			}
		}
		return list;
	}

	/**
	 * Appends the day-pattern element under the given parent, so inside a date pattern it follows
	 * the date element, and the loader finds it by name.
	 */
	private static void storeDayPattern(Document document, Element parent, DayWorkingPattern pattern) {
		Element patternElement = appendElement(document, parent, DAY_PATTERN);
		for (Period period : pattern.getPeriods()) {
			Element periodElement = appendElement(document, patternElement, PERIOD);
			appendTextElement(document, periodElement, PERIOD_START, period.getStartPeriod());
			appendTextElement(document, periodElement, PERIOD_END, period.getEndPeriod());
		}
	}
}
