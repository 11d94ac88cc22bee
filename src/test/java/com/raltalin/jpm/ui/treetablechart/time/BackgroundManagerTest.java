/*
 * Paints the background manager's primitives through a recording painter, then checks where the
 * non-working periods, the project's date markers and the row lines fall, and hit-tests what was
 * painted. The scale's origin, x 0, is Friday midnight; the project starts Monday 8:00 and ends
 * the next Friday 17:00. Two UIManager flags switch off the periods and the start markers, and
 * since the instance is shared they are reset after each test.
 */
package com.raltalin.jpm.ui.treetablechart.time;

import static org.junit.Assert.*;

import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.ui.UIManager;
import com.raltalin.jpm.ui.treetablechart.JTreeTable;
import com.raltalin.jpm.ui.treetablechart.chart.GraphicPrimitiveContainer.GraphicPrimitive;
import com.raltalin.jpm.ui.treetablechart.chart.Painter;
import com.raltalin.jpm.ui.treetablechart.chart.PrimitiveStyle;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BackgroundManagerTest {

	private static final long HOUR = 3600000L;
	private long friday;
	private JTreeTable treeTable = new JTreeTable();
	private TimeScaleManager scale;
	private BackgroundManager manager;
	private List<GraphicPrimitive> painted = new ArrayList<GraphicPrimitive>();

	@Before
	public void setUp() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2024, Calendar.JANUARY, 5);
		// clear zeroes the time fields, so this is midnight at the start of that Friday.
		friday = calendar.getTimeInMillis();
		DefaultMutableTreeTableNode root = new DefaultMutableTreeTableNode("root");
		for (int i = 0; i < 3; i++)
			root.add(new DefaultMutableTreeTableNode("task " + i));
		treeTable.setTreeTableModel(new DefaultTreeTableModel(root));
		scale = new TimeScaleManager(friday);
		manager = new BackgroundManager(treeTable, scale);
		Company company = new Company(TimeZone.getDefault());
		Task project = new Task(1);
		company.getRootTask().addChild(project);
		// estimated start and start on Monday 8:00, finish on Friday 17:00
		project.getConstraint().setDate(new Date(at(3, 8)));
		project.setStartDate(new Date(at(3, 8)));
		project.setEndDate(new Date(at(7, 17)));
		manager.setProject(project);
	}

	@After
	public void showAll() {
		UIManager ui = UIManager.getInstance();
		ui.setShowNonWorking(true);
		ui.setShowProjectStart(true);
	}

	private long at(int days, int hours) {
		// Days and hours after Friday midnight: at(3, 8) is Monday 8:00 and at(7, 17) the next
		// Friday 17:00.
		return friday + days * 24 * HOUR + hours * HOUR;
	}

	private void paint(int x, int width) {
		painted.clear();
		Graphics g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics();
		// The clip chooses the x range to paint; the small image only supplies a Graphics.
		g.setClip(x, 0, width, 100);
		manager.paint(new Painter() {
			@Override
			public void paint(Graphics g, GraphicPrimitive primitive) {
				painted.add(primitive);
			}
		}, g, 100);
	}

	private List<Rectangle2D> bounds(PrimitiveStyle style) {
		List<Rectangle2D> bounds = new ArrayList<Rectangle2D>();
		for (GraphicPrimitive primitive : painted)
			if (primitive.getStyle() == style)
				bounds.add(primitive.getShape().getBounds2D());
		return bounds;
	}

	private void assertSpans(List<Rectangle2D> bounds, double... xAndWidth) {
		// Values come as x and width pairs, so half their count is the number of spans expected,
		// each matched within 0.01 px.
		assertEquals(xAndWidth.length / 2, bounds.size());
		for (int i = 0; i < bounds.size(); i++) {
			assertEquals(xAndWidth[2 * i], bounds.get(i).getX(), 0.01);
			assertEquals(xAndWidth[2 * i + 1], bounds.get(i).getWidth(), 0.01);
		}
	}

	@Test
	public void dayScaleShadesWeekendAndPutsMarkersOnDayBounds() {
		// 24 px a day; Friday to the next Saturday
		paint(0, 8 * 24);
		// Saturday and Sunday are shaded as two spans, at x 24 and 48, each 24 wide.
		assertSpans(bounds(PrimitiveStyle.PERIOD), 24, 24, 48, 24);
		// Monday 8:00 is drawn on Monday's left bound: 3 days at 24 px is 72.
		assertSpans(bounds(PrimitiveStyle.PROJECT_ESTIMATED_START_DATE), 72, 0);
		assertSpans(bounds(PrimitiveStyle.PROJECT_START_DATE), 72, 0);
		// no working time left on Friday after 17:00: the finish moves to Saturday's start
		assertSpans(bounds(PrimitiveStyle.PROJECT_END_DATE), 192, 0);
		int rowLines = 0;
		for (GraphicPrimitive primitive : painted)
			if (primitive.getStyle() == null && primitive.getShape().getBounds2D().getHeight() == 0)
				rowLines++;
		assertEquals(treeTable.getRowCount(), rowLines);
	}

	@Test
	public void hourScaleShadesCalendarPeriodsAndMarksExactDates() {
		assertTrue(scale.zoomIn());
		// 24 px an hour; Monday 6:00 to 14:00, away from x 0
		paint(78 * 24, 8 * 24);
		// The night from Friday 17:00 (x 408) to Monday 8:00 is a single span of 63 hours, though
		// it starts far left of the clip; the second span is lunch, 12:00 to 13:00 at x 2016.
		assertSpans(bounds(PrimitiveStyle.PERIOD), 17 * 24, (72 + 8 - 17) * 24, 84 * 24, 24);
		assertSpans(bounds(PrimitiveStyle.PROJECT_START_DATE), 80 * 24, 0);
		// The end marker sits at x 4440, past the clip's right edge at 2064, yet it is still
		// painted.
		assertSpans(bounds(PrimitiveStyle.PROJECT_END_DATE), (7 * 24 + 17) * 24, 0);
	}

	@Test
	public void flagOffPaintsNothingForIt() {
		UIManager.getInstance().setShowNonWorking(false);
		UIManager.getInstance().setShowProjectStart(false);
		paint(0, 8 * 24);
		assertTrue(bounds(PrimitiveStyle.PERIOD).isEmpty());
		assertTrue(bounds(PrimitiveStyle.PROJECT_START_DATE).isEmpty());
		// Neither flag turned off here removes the end marker.
		assertEquals(1, bounds(PrimitiveStyle.PROJECT_END_DATE).size());
	}

	@Test
	public void hitTestFindsNearestSelectablePrimitive() {
		scale.zoomIn();
		paint(78 * 24, 8 * 24);
		// 1 px left of the start marker, inside the night's period
		assertEquals(PrimitiveStyle.PERIOD, manager.getSelectablePrimitive(1919, 2, 5, 0).getStyle());
		assertEquals(PrimitiveStyle.PROJECT_START_DATE,
				manager.getSelectablePrimitive(1919, 2, 5, 0, PrimitiveStyle.PROJECT_START_DATE).getStyle());
		// on a row line and 10 px right of the lunch period: lines of rows and units are not selectable
		int y = treeTable.getRowHeight() - 1;
		// The lunch period ends at x 2040, 10 px left of 2050: a reach of 9 finds nothing, because
		// the row line under the point doesn't count, while a reach of 10 finds the period.
		assertNull(manager.getSelectablePrimitive(2050, 9, y, 0));
		assertEquals(PrimitiveStyle.PERIOD, manager.getSelectablePrimitive(2050, 10, y, 0).getStyle());
		// Filtering on a style that no painted primitive has returns null.
		assertNull(manager.getSelectablePrimitive(2050, 10, y, 0, PrimitiveStyle.CURRENT_DATE));
	}
}
