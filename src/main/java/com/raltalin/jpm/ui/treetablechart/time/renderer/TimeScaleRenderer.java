package com.raltalin.jpm.ui.treetablechart.time.renderer;

import com.raltalin.jpm.ui.treetablechart.time.TimeFrame;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One row of the time scale: its units (hours, days, weeks or months) and how they are labelled.
 */
public class TimeScaleRenderer {

	public static final TimeScaleRenderer HOURS = new TimeScaleRenderer(Calendar.HOUR_OF_DAY, "HH");
	public static final TimeScaleRenderer DAYS = new TimeScaleRenderer(Calendar.DAY_OF_MONTH, "d");
	public static final TimeScaleRenderer LONG_DAYS = new TimeScaleRenderer(Calendar.DAY_OF_MONTH, "EEE d MMM yyyy");
	public static final TimeScaleRenderer WEEKS = new TimeScaleRenderer(Calendar.WEEK_OF_YEAR, "d MMM");
	public static final TimeScaleRenderer LONG_WEEKS = new TimeScaleRenderer(Calendar.WEEK_OF_YEAR, "d MMM yyyy");
	public static final TimeScaleRenderer MONTHS = new TimeScaleRenderer(Calendar.MONTH, "MMMM yyyy");

	private int field;
	private String pattern;

	public TimeScaleRenderer(int field, String pattern) {
		this.field = field;
		this.pattern = pattern;
	}

	public String getLabel(Date unitStart) {
		return new SimpleDateFormat(pattern).format(unitStart);
	}

	/**
	 * The start of the unit holding the time.
	 */
	private Calendar getUnitStart(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (field != Calendar.HOUR_OF_DAY)
			calendar.set(Calendar.HOUR_OF_DAY, 0);
		if (field == Calendar.WEEK_OF_YEAR)
			calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7));
		if (field == Calendar.MONTH)
			calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar;
	}

	/**
	 * The frame's start, the unit starts inside the frame, and the frame's end.
	 */
	public Date[] getTimeUnits(TimeFrame timeFrame) {
		List<Date> dates = new ArrayList<Date>();
		dates.add(timeFrame.getStartDate());
		Calendar calendar = getUnitStart(timeFrame.getStartDate().getTime());
		for (calendar.add(field, 1); calendar.getTime().before(timeFrame.getEndDate()); calendar.add(field, 1))
			dates.add(calendar.getTime());
		dates.add(timeFrame.getEndDate());
		return dates.toArray(new Date[dates.size()]);
	}

	/**
	 * The starts of the whole units covering the frame, from the unit holding its start to the
	 * first unit start not before its end.
	 */
	public Date[] getExtendedTimeUnits(TimeFrame timeFrame) {
		List<Date> dates = new ArrayList<Date>();
		Calendar calendar = getUnitStart(timeFrame.getStartDate().getTime());
		dates.add(calendar.getTime());
		while (calendar.getTime().before(timeFrame.getEndDate())) {
			calendar.add(field, 1);
			dates.add(calendar.getTime());
		}
		return dates.toArray(new Date[dates.size()]);
	}
}
