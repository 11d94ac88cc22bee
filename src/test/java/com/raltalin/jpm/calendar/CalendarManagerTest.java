package com.raltalin.jpm.calendar;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class CalendarManagerTest {

	private static final long HOUR = 3600000L;
	private final CalendarManager standard = CalendarManager.STANDARD_CALENDAR;

	/**
	 * Friday 5 January 2024 plus the hours.
	 */
	private static long at(long hours) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2024, Calendar.JANUARY, 5);
		return calendar.getTimeInMillis() + hours * HOUR;
	}

	private long firstTime(long from, boolean forward, boolean start, long limit) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(from);
		standard.getFirstTime(calendar, forward, start, limit);
		return calendar.getTimeInMillis();
	}

	@Test
	public void firstTimeSkipsNonWorkingTime() {
		// Saturday 10:00 forward: Monday 8:00
		assertEquals(at(80), firstTime(at(34), true, true, Long.MAX_VALUE));
		// Monday 12:00: the end of the morning counts only when not looking for a start
		assertEquals(at(85), firstTime(at(84), true, true, Long.MAX_VALUE));
		assertEquals(at(84), firstTime(at(84), true, false, Long.MAX_VALUE));
		// Monday 7:00 backward: Friday 17:00
		assertEquals(at(17), firstTime(at(79), false, true, Long.MIN_VALUE));
		// not past the limit: Sunday 0:00
		assertEquals(at(48), firstTime(at(34), true, true, at(48)));
	}

	@Test
	public void durationCountsWorkingTimeOnly() {
		// Friday 16:00 to Monday 9:00
		assertEquals(2 * HOUR, standard.getDuration(new Date(at(16)), new Date(at(81)), true));
		assertEquals(65 * HOUR, standard.getDuration(new Date(at(16)), new Date(at(81)), false));
	}

	@Test
	public void periodsMeetingTheSpanAtLeastTheMinimum() {
		Date monday = new Date(at(72));
		Date tuesday = new Date(at(96));
		// the lunch hour is shorter than the minimum
		assertEquals(Arrays.asList(new Period(at(17), at(80)), new Period(at(89), at(104))),
				standard.getPeriods(monday, tuesday, 2 * HOUR, false));
		assertEquals(Arrays.asList(new Period(at(80), at(84)), new Period(at(85), at(89))),
				standard.getPeriods(monday, tuesday, 0, true));
	}
}
