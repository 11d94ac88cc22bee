package com.raltalin.jpm.ui.treetablechart.time;

import com.raltalin.jpm.ui.treetablechart.time.renderer.TimeScaleRenderer;
import com.raltalin.jpm.ui.treetablechart.time.renderer.TimeScaleRendererCombination;

/**
 * Maps time to the chart's x and back: x 0 is the origin, and the current zoom level gives the
 * milliseconds per pixel. Zooming steps from hours over days to weeks over months.
 */
public class TimeScaleManager {

	private static final long HOUR = 3600000L;
	private static final TimeScaleRendererCombination[] COMBINATIONS = {
			new TimeScaleRendererCombination(TimeScaleRenderer.HOURS, TimeScaleRenderer.LONG_DAYS, HOUR, 24),
			new TimeScaleRendererCombination(TimeScaleRenderer.DAYS, TimeScaleRenderer.LONG_WEEKS, 24 * HOUR, 24),
			new TimeScaleRendererCombination(TimeScaleRenderer.WEEKS, TimeScaleRenderer.MONTHS, 7 * 24 * HOUR, 42) };

	private int combination = 1;
	private long origin;

	public TimeScaleManager(long origin) {
		this.origin = origin;
	}

	public void setOrigin(long origin) {
		this.origin = origin;
	}

	public TimeScaleRendererCombination getCurrentScaleCombination() {
		return COMBINATIONS[combination];
	}

	/**
	 * Milliseconds per pixel.
	 */
	public double getPixelDuration() {
		TimeScaleRendererCombination current = getCurrentScaleCombination();
		return (double) current.getApproximateUnitDuration() / current.getUnitWidth();
	}

	public double getX(long milis) {
		return (milis - origin) / getPixelDuration();
	}

	public long getMilis(int x) {
		return origin + Math.round(x * getPixelDuration());
	}

	/**
	 * Steps to shorter units; false when already at the shortest.
	 */
	public boolean zoomIn() {
		if (combination == 0)
			return false;
		combination--;
		return true;
	}

	/**
	 * Steps to longer units; false when already at the longest.
	 */
	public boolean zoomOut() {
		if (combination == COMBINATIONS.length - 1)
			return false;
		combination++;
		return true;
	}
}
