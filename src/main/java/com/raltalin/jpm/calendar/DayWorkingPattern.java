package com.raltalin.jpm.calendar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The working periods of one day, as offsets in milliseconds from midnight. No period means a
 * non-working day.
 */
public class DayWorkingPattern implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<Period> periods = new ArrayList<Period>();

	public DayWorkingPattern(Period... periods) {
		for (Period period : periods)
			this.periods.add(period);
	}

	/**
	 * The live list, in day order.
	 */
	public List<Period> getPeriods() {
		return periods;
	}

	/**
	 * A pattern with copies of the periods.
	 */
	public DayWorkingPattern copy() {
		DayWorkingPattern copy = new DayWorkingPattern();
		for (Period period : periods)
			copy.periods.add(new Period(period.getStartPeriod(), period.getEndPeriod()));
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DayWorkingPattern && ((DayWorkingPattern) o).periods.equals(periods);
	}

	@Override
	public int hashCode() {
		return periods.hashCode();
	}
}
