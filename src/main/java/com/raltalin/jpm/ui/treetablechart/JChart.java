/*
 * Paints the chart area beside the task tree table and its two-row time scale header. The rows
 * come from the tree table: the height is row count times row height, and selection, model,
 * expansion and row-height changes trigger either a repaint or changed(), which revalidates and
 * repaints both chart and header. The mapping between milliseconds and pixels lives in the
 * TimeScaleManager: setProject sets its origin and zoom changes its level. The header and the
 * BackgroundManager read that same manager, so all three stay aligned. createScrollPane links the
 * chart's vertical scrolling to the tree's.
 */
package com.raltalin.jpm.ui.treetablechart;

import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.ui.treetablechart.chart.Painter;
import com.raltalin.jpm.ui.treetablechart.time.BackgroundManager;
import com.raltalin.jpm.ui.treetablechart.time.TimeFrame;
import com.raltalin.jpm.ui.treetablechart.time.TimeScaleManager;
import com.raltalin.jpm.ui.treetablechart.time.renderer.TimeScaleRenderer;
import com.raltalin.jpm.ui.treetablechart.time.renderer.TimeScaleRendererCombination;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * The chart beside the task tree: a row for each row of the tree, time along x. Its background is
 * painted by a BackgroundManager; it spans the project from a week before its start to three
 * months after its finish.
 */
public class JChart extends JComponent implements Scrollable {

	private static final long serialVersionUID = 1L;
	private JTreeTable treeTable;
	/**
	 * Starts at origin 0. The constructor's call to setProject moves the origin before anything is
	 * painted.
	 */
	private TimeScaleManager timeScaleManager = new TimeScaleManager(0);
	/**
	 * Replaced on each setProject and set from the constructor onward, which paintComponent relies
	 * on.
	 */
	private BackgroundManager backgroundManager;
	private Painter painter = new Painter();
	private JComponent header = new Header();
	/**
	 * The time, in milliseconds, at the chart's right edge; getPreferredSize turns it into the
	 * width.
	 */
	private long end;

	public JChart(JTreeTable treeTable) {
		this.treeTable = treeTable;
		setOpaque(true);
		setBackground(Color.WHITE);
		// A selection change only needs a repaint. The changes below can alter the row count or
		// height, so they go through changed() to revalidate the size.
		treeTable.getSelectionModel().addListSelectionListener(e -> repaint());
		treeTable.getModel().addTableModelListener(e -> changed());
		treeTable.addTreeExpansionListener(new TreeExpansionListener() {
			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				changed();
			}

			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				changed();
			}
		});
		treeTable.addPropertyChangeListener("rowHeight", e -> changed());
		// Gives the chart a background manager and an origin even before any project is loaded.
		setProject(null);
	}

	public TimeScaleManager getTimeScaleManager() {
		return timeScaleManager;
	}

	/**
	 * Shows the project (null for none) from its start.
	 */
	public void setProject(Task project) {
		backgroundManager = new BackgroundManager(treeTable, timeScaleManager);
		// With no project, the span starts and ends at the current time.
		long start = System.currentTimeMillis();
		long finish = start;
		if (project != null) {
			backgroundManager.setProject(project);
			start = project.getStartDate().getTime();
			if (project.getConstraint().getDate() != null)
				start = Math.min(start, project.getConstraint().getDate().getTime());
			// Kept no earlier than the start, so the span is never negative.
			finish = Math.max(start, project.getEndDate().getTime());
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(start);
		// Example: a start on 10 March gives an origin at the day start of 3 March, and a finish
		// on 20 March gives an end on 20 June.
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		timeScaleManager.setOrigin(CalendarManager.getDayStartTime(calendar));
		calendar.setTimeInMillis(finish);
		calendar.add(Calendar.MONTH, 3);
		end = calendar.getTimeInMillis();
		// Scrolls back to x 0 while keeping the vertical position, so the new project is shown
		// from the chart's left edge.
		scrollRectToVisible(new Rectangle(0, getVisibleRect().y, 1, 1));
		changed();
	}

	public boolean zoomIn() {
		return zoom(true);
	}

	public boolean zoomOut() {
		return zoom(false);
	}

	/**
	 * Keeps the date in the middle of the visible part where it is.
	 */
	private boolean zoom(boolean in) {
		Rectangle visible = getVisibleRect();
		int middle = visible.width / 2;
		// Read before zooming, because getMilis depends on the current level. Example: at 24 px
		// per day, visible x 480 and width 600 give a middle of 300 and a time 32.5 days after the
		// origin. After zooming in to 24 px per hour, that time lies at x 18720, so visible.x
		// becomes 18420.
		long date = timeScaleManager.getMilis(visible.x + middle);
		if (!(in ? timeScaleManager.zoomIn() : timeScaleManager.zoomOut()))
			return false;
		// Resizes at once to the new width so scrollRectToVisible can reach the new x before
		// layout runs again.
		setSize(getPreferredSize().width, getHeight());
		visible.x = (int) timeScaleManager.getX(date) - middle;
		scrollRectToVisible(visible);
		changed();
		return true;
	}

	private void changed() {
		revalidate();
		repaint();
		header.revalidate();
		header.repaint();
	}

	/**
	 * The chart in a scroll pane beside the tree's: the time scale above it as high as the tree's
	 * header, and one vertical scroll bar, the chart's, moving both.
	 */
	public JScrollPane createScrollPane(JScrollPane treeScrollPane) {
		JScrollPane scrollPane = new JScrollPane(this, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		// Two text rows of the header font, each with 2 pixels of padding. The tree's header gets
		// the same height so the rows of both tables line up.
		int height = 2 * (getFontMetrics(header.getFont()).getHeight() + 2);
		treeTable.getTableHeader().setPreferredSize(new Dimension(treeTable.getTableHeader().getPreferredSize().width, height));
		header.setPreferredSize(new Dimension(0, height));
		scrollPane.setColumnHeaderView(header);
		// The tree's own vertical bar is hidden and both panes share one scroll bar model, so
		// moving the chart's bar scrolls the tree as well.
		treeScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		treeScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.getVerticalScrollBar().setModel(treeScrollPane.getVerticalScrollBar().getModel());
		return scrollPane;
	}

	@Override
	public Dimension getPreferredSize() {
		// The width is the x of end, rounded up; the height is one tree row height per visible
		// row.
		return new Dimension((int) Math.ceil(timeScaleManager.getX(end)), treeTable.getRowCount() * treeTable.getRowHeight());
	}

	@Override
	protected void paintComponent(Graphics g) {
		Rectangle clip = g.getClipBounds();
		g.setColor(getBackground());
		g.fillRect(clip.x, clip.y, clip.width, clip.height);
		// The clip was filled with the background first, so anything the background manager leaves
		// unpainted shows white.
		backgroundManager.paint(painter, g, getHeight());
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		// A vertical step scrolls one tree row. A horizontal step scrolls one bottom unit, e.g. 24
		// pixels, one day, at the middle zoom level.
		return orientation == javax.swing.SwingConstants.VERTICAL ? treeTable.getRowHeight()
				: timeScaleManager.getCurrentScaleCombination().getUnitWidth();
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return orientation == javax.swing.SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		// Stretches to the viewport only when the viewport is wider than the chart, so a short
		// span still fills the pane.
		return getParent().getWidth() > getPreferredSize().width;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		return getParent().getHeight() > getPreferredSize().height;
	}

	/**
	 * The time scale: the next bottom units over the bottom units, each labelled at its start.
	 */
	private class Header extends JComponent {

		private static final long serialVersionUID = 1L;

		Header() {
			setFont(javax.swing.UIManager.getFont("TableHeader.font"));
			setForeground(javax.swing.UIManager.getColor("TableHeader.foreground"));
		}

		@Override
		public Dimension getPreferredSize() {
			// As wide as the chart so the header scrolls with it; the height stays as
			// createScrollPane set it.
			return new Dimension(JChart.this.getPreferredSize().width, super.getPreferredSize().height);
		}

		@Override
		protected void paintComponent(Graphics g) {
			Rectangle clip = g.getClipBounds();
			g.setColor(getBackground() != null ? getBackground() : Color.WHITE);
			g.fillRect(clip.x, clip.y, clip.width, clip.height);
			// Only the time under the clip is labelled.
			TimeFrame timeFrame = new TimeFrame(new Date(timeScaleManager.getMilis(clip.x)),
					new Date(timeScaleManager.getMilis(clip.x + clip.width)));
			TimeScaleRendererCombination combination = timeScaleManager.getCurrentScaleCombination();
			// The upper row gets the next bottom renderer. The lower row takes the rest of the
			// height, so an odd height gives the extra pixel to the bottom row.
			int half = getHeight() / 2;
			paintRow(g, combination.getNextBottomRenderer(), timeFrame, 0, half);
			paintRow(g, combination.getBottomRenderer(), timeFrame, half, getHeight() - half);
		}

		private void paintRow(Graphics g, TimeScaleRenderer renderer, TimeFrame timeFrame, int y, int height) {
			g.setColor(Color.GRAY);
			// The row's bottom line is drawn even when there is no renderer.
			g.drawLine(g.getClipBounds().x, y + height - 1, g.getClipBounds().x + g.getClipBounds().width, y + height - 1);
			if (renderer == null)
				return;
			int baseline = y + height - 1 - g.getFontMetrics().getDescent();
			// Extended units start at or before the clip's left edge, so a label that begins left
			// of the clip still shows its visible part.
			for (Date date : renderer.getExtendedTimeUnits(timeFrame)) {
				int x = (int) timeScaleManager.getX(date.getTime());
				g.setColor(Color.GRAY);
				g.drawLine(x, y, x, y + height);
				g.setColor(getForeground());
				g.drawString(renderer.getLabel(date), x + 2, baseline);
			}
		}
	}
}
