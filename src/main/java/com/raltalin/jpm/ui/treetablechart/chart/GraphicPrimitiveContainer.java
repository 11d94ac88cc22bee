/*
 * Collects the chart's lines and rectangles in the order they are created, paints them in that
 * order through a Painter, and finds the selectable primitive nearest a point. The list only grows
 * until clear is called, so a new paint pass should begin with clear, or old primitives are
 * painted and hit-tested along with the new ones.
 */
package com.raltalin.jpm.ui.treetablechart.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The primitives of one paint of the chart, in paint order, kept for hit testing.
 */
public class GraphicPrimitiveContainer {

	private List<GraphicPrimitive> primitives = new ArrayList<GraphicPrimitive>();

	public void clear() {
		primitives.clear();
	}

	public Line createLine(double startx, double starty, double finishx, double finishy) {
		// Lines are selectable unless they are created through the five-argument form with false.
		return createLine(startx, starty, finishx, finishy, true);
	}

	public Line createLine(double startx, double starty, double finishx, double finishy, boolean selectable) {
		Line line = new Line(new Line2D.Double(startx, starty, finishx, finishy), selectable);
		primitives.add(line);
		return line;
	}

	public Rectangle createRectangle(double x, double y, double width, double height) {
		// Rectangles are always selectable.
		Rectangle rectangle = new Rectangle(new Rectangle2D.Double(x, y, width, height));
		primitives.add(rectangle);
		return rectangle;
	}

	public void paint(Painter painter, Graphics g) {
		for (GraphicPrimitive primitive : primitives)
			painter.paint(g, primitive);
	}

	public GraphicPrimitive getSelectablePrimitive(int x, int xThreshold, int y, int yThreshold) {
		return getSelectablePrimitive(x, xThreshold, y, yThreshold, null);
	}

	/**
	 * The selectable primitive of that style (any style when null) that comes within the thresholds
	 * of the point, the nearest one; on a tie the one painted last.
	 */
	public GraphicPrimitive getSelectablePrimitive(int x, int xThreshold, int y, int yThreshold, PrimitiveStyle style) {
		GraphicPrimitive nearest = null;
		double nearestDistance = Double.MAX_VALUE;
		// Walks from the last painted primitive back to the first, and the strict less-than below
		// keeps the first one found, so a tie goes to the one painted later.
		for (int i = primitives.size() - 1; i >= 0; i--) {
			GraphicPrimitive primitive = primitives.get(i);
			if (!primitive.isSelectable() || (style != null && primitive.getStyle() != style))
				continue;
			Rectangle2D bounds = primitive.getShape().getBounds2D();
			// The distance from the point to the shape's bounding box, 0 when the point is inside.
			// Example: bounds from x 10 to 20 give dx 5 for point x 25 and 0 for point x 15.
			double dx = Math.max(0, Math.max(bounds.getMinX() - x, x - bounds.getMaxX()));
			double dy = Math.max(0, Math.max(bounds.getMinY() - y, y - bounds.getMaxY()));
			double distance = Math.hypot(dx, dy);
			// Each axis is checked against its own threshold before the straight-line distance is
			// compared. For a line, its bounding box is used, so a diagonal line is hit anywhere
			// in its box.
			if (dx <= xThreshold && dy <= yThreshold && distance < nearestDistance) {
				nearest = primitive;
				nearestDistance = distance;
			}
		}
		return nearest;
	}

	public static abstract class GraphicPrimitive {

		/**
		 * Null until it is set. Painter then uses the grid colour, and a style filter in
		 * getSelectablePrimitive never matches the primitive.
		 */
		private PrimitiveStyle style;
		private boolean selectable;

		protected GraphicPrimitive(boolean selectable) {
			this.selectable = selectable;
		}

		public abstract Shape getShape();

		public PrimitiveStyle getStyle() {
			return style;
		}

		public void setStyle(PrimitiveStyle style) {
			this.style = style;
		}

		public boolean isSelectable() {
			return selectable;
		}
	}

	public static class Line extends GraphicPrimitive {

		private Line2D line;

		public Line(Line2D line, boolean selectable) {
			super(selectable);
			this.line = line;
		}

		@Override
		public Shape getShape() {
			return line;
		}
	}

	public static class Rectangle extends GraphicPrimitive {

		private Rectangle2D rectangle;
		/**
		 * When set, Painter fills with it instead of the style's colour.
		 */
		private Color backgroundColor;

		public Rectangle(Rectangle2D rectangle) {
			super(true);
			this.rectangle = rectangle;
		}

		@Override
		public Shape getShape() {
			return rectangle;
		}

		public Color getBackgroundColor() {
			return backgroundColor;
		}

		public void setBackgroundColor(Color backgroundColor) {
			this.backgroundColor = backgroundColor;
		}
	}
}
