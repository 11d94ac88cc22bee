package com.raltalin.jpm.ui.treetablechart.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Paints the primitives of the chart: a rectangle is filled with its background colour, else its
 * style's; a line is drawn in its style's colour. Primitives without a style are grid lines.
 */
public class Painter {

	private static final Color GRID_COLOR = new Color(224, 224, 224);

	public void paint(Graphics g, GraphicPrimitiveContainer.GraphicPrimitive primitive) {
		Graphics2D g2 = (Graphics2D) g;
		Color color = primitive.getStyle() == null ? GRID_COLOR : primitive.getStyle().getColor();
		if (primitive instanceof GraphicPrimitiveContainer.Rectangle) {
			Color background = ((GraphicPrimitiveContainer.Rectangle) primitive).getBackgroundColor();
			g2.setColor(background != null ? background : color);
			g2.fill(primitive.getShape());
		} else {
			g2.setColor(color);
			g2.draw(primitive.getShape());
		}
	}
}
