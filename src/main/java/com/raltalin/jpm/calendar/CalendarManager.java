package com.raltalin.jpm.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A working calendar: a pattern for each weekday, and patterns for particular dates that override
 * the weekday. Dates are taken in the default time zone, which the loaded company sets.
 */
public class CalendarManager {

	private static final long HOUR = 3600000L;
	/**
	 * How many days a search runs before it gives up on a calendar without working time.
	 */
	private static final int MAX_DAYS = 3660;
	public static final CalendarManager STANDARD_CALENDAR = createStandardCalendarInstance();

	private Long id;
	private String name;
	private DayWorkingPattern[] weekPatterns = new DayWorkingPattern[7];
	private Map<Long, DayWorkingPattern> dayPatterns = new TreeMap<Long, DayWorkingPattern>();
	private int transactionDepth;

	public CalendarManager(Long id, String name) {
		this.id = id;
		this.name = name;
		for (int i = 0; i < weekPatterns.length; i++)
			weekPatterns[i] = new DayWorkingPattern();
	}

	/**
	 * Monday to Friday, 8:00 to 12:00 and 13:00 to 17:00.
	 */
	public static CalendarManager createStandardCalendarInstance() {
		CalendarManager calendar = new CalendarManager(1L, "Standard");
		for (int day = Calendar.MONDAY; day <= Calendar.FRIDAY; day++)
			calendar.setWeekDayPattern(day, new DayWorkingPattern(new Period(8 * HOUR, 12 * HOUR), new Period(13 * HOUR, 17 * HOUR)));
		return calendar;
	}

	public static long getDayStartTime(Calendar calendar) {
		Calendar day = (Calendar) calendar.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * @param dayOfWeek a Calendar.SUNDAY to Calendar.SATURDAY constant
	 */
	public DayWorkingPattern getWeekDayPattern(int dayOfWeek) {
		return weekPatterns[dayOfWeek - 1];
	}

	public void setWeekDayPattern(int dayOfWeek, DayWorkingPattern pattern) {
		weekPatterns[dayOfWeek - 1] = pattern;
	}

	/**
	 * The patterns of particular dates, keyed by the start of their day.
	 */
	public Map<Long, DayWorkingPattern> getDayPatterns() {
		return dayPatterns;
	}

	/**
	 * The date's own pattern, or null when its weekday pattern applies.
	 */
	public DayWorkingPattern getDayPattern(Calendar date) {
		return dayPatterns.get(getDayStartTime(date));
	}

	/**
	 * The pattern in force on the date.
	 */
	public DayWorkingPattern getPattern(Calendar date) {
		DayWorkingPattern pattern = getDayPattern(date);
		return pattern != null ? pattern : getWeekDayPattern(date.get(Calendar.DAY_OF_WEEK));
	}

	public void beginTransaction() {
		transactionDepth++;
	}

	public void endTransaction() {
		transactionDepth--;
	}

	public void setDayPattern(Calendar date, DayWorkingPattern pattern) {
		dayPatterns.put(getDayStartTime(date), pattern);
	}

	public void removeDayPattern(Calendar date) {
		dayPatterns.remove(getDayStartTime(date));
	}

	public void setTaskDayPattern(Calendar date, DayWorkingPattern pattern) {
		setDayPattern(date, pattern);
	}

	public void removeTaskDayPattern(Calendar date) {
		removeDayPattern(date);
	}

	public void setResourceDayPattern(Calendar date, DayWorkingPattern pattern) {
		setDayPattern(date, pattern);
	}

	public void removeResourceDayPattern(Calendar date) {
		removeDayPattern(date);
	}

	/**
	 * The working periods, as instants, of the days from the one holding from to the one holding to,
	 * joined where one ends as the next starts.
	 */
	private List<Period> getWorkingPeriods(long from, long to) {
		List<Period> periods = new ArrayList<Period>();
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(from);
		day.setTimeInMillis(getDayStartTime(day));
		while (day.getTimeInMillis() <= to) {
			long dayStart = day.getTimeInMillis();
			for (Period p : getPattern(day).getPeriods()) {
				Period last = periods.isEmpty() ? null : periods.get(periods.size() - 1);
				if (last != null && last.getEndPeriod() == dayStart + p.getStartPeriod())
					last.setEndPeriod(dayStart + p.getEndPeriod());
				else
					periods.add(new Period(dayStart + p.getStartPeriod(), dayStart + p.getEndPeriod()));
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return periods;
	}

	private static long addDays(long time, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTimeInMillis();
	}

	/**
	 * Moves the calendar to the first working instant from its time on (forward) or the last one up
	 * to it, not past the limit. With start set, the end of a working period does not count as
	 * working.
	 */
	public void getFirstTime(Calendar calendar, boolean forward, boolean start, Long limit) {
		long time = calendar.getTimeInMillis();
		long result;
		if (forward) {
			long searchEnd = addDays(time, MAX_DAYS);
			result = searchEnd;
			for (Period p : getWorkingPeriods(time, searchEnd)) {
				if (p.getEndPeriod() > time || (!start && p.getEndPeriod() == time)) {
					result = Math.max(p.getStartPeriod(), time);
					break;
				}
			}
			result = Math.min(result, limit);
		} else {
			long searchStart = addDays(time, -MAX_DAYS);
			result = searchStart;
			List<Period> periods = getWorkingPeriods(searchStart, time);
			for (int i = periods.size() - 1; i >= 0; i--) {
				Period p = periods.get(i);
				if (p.getStartPeriod() < time || (!start && p.getStartPeriod() == time)) {
					result = Math.min(p.getEndPeriod(), time);
					break;
				}
			}
			result = Math.max(result, limit);
		}
		calendar.setTimeInMillis(result);
	}

	public void getFirstTime(Calendar calendar, boolean forward, long limit) {
		getFirstTime(calendar, forward, true, Long.valueOf(limit));
	}

	/**
	 * The working time between the two dates, or the whole time between them when working is
	 * false.
	 */
	public long getDuration(Date startDate, Date endDate, boolean working) {
		long from = startDate.getTime();
		long to = endDate.getTime();
		if (to <= from)
			return 0;
		if (!working)
			return to - from;
		long duration = 0;
		for (Period p : getWorkingPeriods(from, to))
			duration += Math.max(0, Math.min(p.getEndPeriod(), to) - Math.max(p.getStartPeriod(), from));
		return duration;
	}

	/**
	 * The instant at which the given working time, counted from start, is spent.
	 */
	public long addDuration(long start, long duration) {
		long from = start;
		for (int month = 0; duration > 0 && month < MAX_DAYS / 31; month++) {
			long to = addDays(from, 31);
			for (Period p : getWorkingPeriods(from, to)) {
				long begin = Math.max(p.getStartPeriod(), from);
				long length = Math.min(p.getEndPeriod(), to) - begin;
				if (length <= 0)
					continue;
				if (length >= duration)
					return begin + duration;
				duration -= length;
			}
			from = to;
		}
		return from;
	}

	private static Calendar calendarAt(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar;
	}

	/**
	 * The working periods (working set) or the non-working ones that meet the span between the two
	 * dates, each at least minimumDuration long.
	 */
	public List<Period> getPeriods(Date startDate, Date endDate, long minimumDuration, boolean working) {
		// A week more on each side, so a period that crosses an edge keeps its whole length.
		long from = addDays(startDate.getTime(), -7);
		long to = addDays(endDate.getTime(), 7);
		List<Period> workingPeriods = getWorkingPeriods(from, to);
		List<Period> periods = workingPeriods;
		if (!working) {
			periods = new ArrayList<Period>();
			long gapStart = getDayStartTime(calendarAt(from));
			for (Period p : workingPeriods) {
				if (p.getStartPeriod() > gapStart)
					periods.add(new Period(gapStart, p.getStartPeriod()));
				gapStart = p.getEndPeriod();
			}
			periods.add(new Period(gapStart, to));
		}
		List<Period> result = new ArrayList<Period>();
		for (Period p : periods) {
			if (p.getEndPeriod() - p.getStartPeriod() >= minimumDuration && p.getEndPeriod() > startDate.getTime()
					&& p.getStartPeriod() < endDate.getTime())
				result.add(p);
		}
		return result;
	}
}
