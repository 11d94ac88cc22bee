package com.raltalin.jpm.ui.treetablechart.chart;

import java.awt.Color;

/**
 * What a primitive of the chart stands for, and the colour it is painted in.
 */
public enum PrimitiveStyle {

	UNIT_DELIMITER(new Color(160, 160, 160)),
	CURRENT_DATE(new Color(220, 40, 40)),
	PROJECT_ESTIMATED_START_DATE(new Color(240, 160, 40)),
	PROJECT_START_DATE(new Color(40, 160, 40)),
	PROJECT_END_DATE(new Color(40, 80, 220)),
	// translucent, so the row lines below show through
	PERIOD(new Color(120, 120, 120, 48));

	private final Color color;

	private PrimitiveStyle(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}
}
