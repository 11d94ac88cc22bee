/*
 * A mutable pair of long bounds compared by value. Nothing here requires the start to come before
 * the end, and either bound can be changed after creation.
 */
package com.raltalin.jpm.calendar;

import java.io.Serializable;

/**
 * A span of time in milliseconds: absolute instants, or offsets from midnight inside a
 * DayWorkingPattern.
 */
public class Period implements Serializable {

	private static final long serialVersionUID = 1L;
	private long startPeriod;
	private long endPeriod;

	public Period(long startPeriod, long endPeriod) {
		this.startPeriod = startPeriod;
		this.endPeriod = endPeriod;
	}

	public long getStartPeriod() {
		return startPeriod;
	}

	public void setStartPeriod(long startPeriod) {
		this.startPeriod = startPeriod;
	}

	public long getEndPeriod() {
		return endPeriod;
	}

	/**
	 * Changing a bound changes equals and hashCode, so a period held in a hash-based set or as a
	 * map key should not be changed in place.
	 */
	public void setEndPeriod(long endPeriod) {
		this.endPeriod = endPeriod;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Period && ((Period) o).startPeriod == startPeriod && ((Period) o).endPeriod == endPeriod;
	}

	@Override
	public int hashCode() {
		// Folds both bounds into one long before hashing, so equal periods always hash alike; for
		// example, start 1 and end 0 give 31.
		return Long.hashCode(startPeriod * 31 + endPeriod);
	}
}
