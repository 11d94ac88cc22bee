/*
 * Checks that the chart moves through three time scales, starting from the middle one. Each zoom
 * step must keep the date at the centre of the visible area within one pixel's duration of the new
 * scale.
 */
package com.raltalin.jpm.ui.treetablechart;

import static org.junit.Assert.*;

import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.ui.treetablechart.time.TimeScaleManager;

import java.awt.Rectangle;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JScrollPane;

import org.junit.Test;

public class JChartTest {

	private JChart chart = new JChart(new JTreeTable());
	private TimeScaleManager scale = chart.getTimeScaleManager();

	private long middleDate() {
		Rectangle visible = chart.getVisibleRect();
		// The time under the horizontal centre of what the scroll pane shows.
		return scale.getMilis(visible.x + visible.width / 2);
	}

	@Test
	public void zoomStepsThroughScalesKeepingTheVisibleDate() {
		Task project = new Task(1);
		new Company(TimeZone.getDefault()).getRootTask().addChild(project);
		project.setStartDate(new Date(1704700800000L));
		project.setEndDate(new Date(1704700800000L + 30 * 86400000L));
		chart.setProject(project);
		JScrollPane scrollPane = new JScrollPane(chart);
		scrollPane.setSize(400, 200);
		// Laying out the 400 by 200 pane gives the chart a visible rectangle to scroll and centre
		// on.
		scrollPane.validate();
		// Scrolls 600 px in, so the date kept lies away from the chart's left edge.
		chart.scrollRectToVisible(new Rectangle(600, 0, chart.getVisibleRect().width, 1));
		long date = middleDate();
		assertTrue(chart.zoomIn());
		// within a pixel of the finer scale
		assertEquals(date, middleDate(), scale.getPixelDuration());
		assertFalse(chart.zoomIn());
		assertTrue(chart.zoomOut());
		assertTrue(chart.zoomOut());
		assertEquals(date, middleDate(), scale.getPixelDuration());
		assertFalse(chart.zoomOut());
	}
}
