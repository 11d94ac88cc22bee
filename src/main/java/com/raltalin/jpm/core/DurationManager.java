package com.raltalin.jpm.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The working time each duration unit of a project stands for, and the project's default unit.
 */
public class DurationManager {

	private static final long HOUR = 3600000L;
	private Map<String, Long> durations = new LinkedHashMap<String, Long>();
	private String defaultDurationUnit = "day";

	public DurationManager() {
		durations.put("hour", HOUR);
		durations.put("day", 8 * HOUR);
		durations.put("week", 40 * HOUR);
		durations.put("month", 160 * HOUR);
	}

	/**
	 * The units, in order, with their lengths in milliseconds.
	 */
	public Map<String, Long> getDurations() {
		return durations;
	}

	public long getDuration(String unit) {
		return durations.get(unit);
	}

	public void setDuration(String unit, long duration) {
		durations.put(unit, duration);
	}

	public String getDefaultDurationUnit() {
		return defaultDurationUnit;
	}

	public void setDefaultDurationUnit(String defaultDurationUnit) {
		this.defaultDurationUnit = defaultDurationUnit;
	}
}
