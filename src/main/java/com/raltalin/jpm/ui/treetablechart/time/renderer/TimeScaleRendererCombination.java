package com.raltalin.jpm.ui.treetablechart.time.renderer;

/**
 * A zoom level of the chart: the bottom row of the time scale, the row above it (none at the top
 * level), and how wide a bottom unit is drawn.
 */
public class TimeScaleRendererCombination {

	private TimeScaleRenderer bottomRenderer;
	private TimeScaleRenderer nextBottomRenderer;
	private long approximateUnitDuration;
	private int unitWidth;

	public TimeScaleRendererCombination(TimeScaleRenderer bottomRenderer, TimeScaleRenderer nextBottomRenderer,
			long approximateUnitDuration, int unitWidth) {
		this.bottomRenderer = bottomRenderer;
		this.nextBottomRenderer = nextBottomRenderer;
		this.approximateUnitDuration = approximateUnitDuration;
		this.unitWidth = unitWidth;
	}

	public TimeScaleRenderer getBottomRenderer() {
		return bottomRenderer;
	}

	/**
	 * The row above the bottom one; may be null.
	 */
	public TimeScaleRenderer getNextBottomRenderer() {
		return nextBottomRenderer;
	}

	public long getApproximateUnitDuration() {
		return approximateUnitDuration;
	}

	/**
	 * Pixels per bottom unit.
	 */
	public int getUnitWidth() {
		return unitWidth;
	}
}
