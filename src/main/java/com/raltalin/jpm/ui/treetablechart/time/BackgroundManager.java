/*
 * Builds and paints the chart's background layer behind the task bars: row stripes or separators,
 * shading for non-working time, time-unit grid lines, the selected-row highlight, and vertical
 * markers for today and the project's estimated start, start and finish. Each paint call turns the
 * clip into a time frame, render clears the shared primitive container and refills it with lines
 * and rectangles placed through the TimeScaleManager's time-to-x mapping, and the container then
 * draws them. Hit-testing with getSelectablePrimitive sees only the primitives left by the most
 * recent render. A single Calendar is reused as scratch state by several methods, so each one sets
 * its time before reading it.
 */
package com.raltalin.jpm.ui.treetablechart.time;

import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.calendar.Period;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.ui.UIManager;
import com.raltalin.jpm.ui.treetablechart.JTreeTable;
import com.raltalin.jpm.ui.treetablechart.chart.GraphicPrimitiveContainer;
import com.raltalin.jpm.ui.treetablechart.chart.Painter;
import com.raltalin.jpm.ui.treetablechart.chart.PrimitiveStyle;
import com.raltalin.jpm.ui.treetablechart.time.renderer.TimeScaleRendererCombination;
import com.raltalin.jpm.util.SystemUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class BackgroundManager {

  /**
   * When true, non-working time is always shaded from the calendar's actual periods; when false,
   * that happens only for units shorter than a day, and day-or-longer scales shade whole units and
   * snap project markers to day boundaries.
   */
  protected boolean calendaristic;

  protected TimeScaleManager timeScaleManager;

  protected Task project;

  protected GraphicPrimitiveContainer graphicPrimitiveContainer;

  /**
   * Scratch calendar shared by render, renderConventional and getConventionalDate; its time zone
   * follows the project's company once setProject runs.
   */
  protected Calendar calendar;

  protected JTreeTable treeTable;

  public BackgroundManager(JTreeTable treeTable, TimeScaleManager scaleManager) {
    this.timeScaleManager = scaleManager;
    this.treeTable = treeTable;
    this.graphicPrimitiveContainer = new GraphicPrimitiveContainer();
    this.calendar = Calendar.getInstance();
  }

  public void setProject(Task project) {
    this.project = project;
    // The project must be non-null here because its company supplies the time zone.
    this.calendar = Calendar.getInstance(project.getCompany().getTimeZone());
  }

  protected void render(TimeFrame currentTimeFrame, Graphics g, int height) {
    // The container is cleared first because it accumulates every primitive created during a
    // render; without this, shapes from earlier frames would pile up and still be found by
    // hit-testing.
    graphicPrimitiveContainer.clear();
    TimeScaleRendererCombination rendererCombination = timeScaleManager.getCurrentScaleCombination();
    long approximateUnitDuration = rendererCombination.getApproximateUnitDuration();
    UIManager uiManager = UIManager.getInstance();

    // draw horizontal layers
    renderHorizontalLines(currentTimeFrame);

    // draw period layers
    if (uiManager.isShowNonWorking()) {
      // 86400000 ms is one day, so an hour scale is shaded calendaristically even when the flag is
      // off, while a day or week scale shades whole units.
      if (calendaristic) {
        renderCalendaristic(currentTimeFrame, g, height);
      } else {
        // units shorter than a day are always drawn calendaristically
        if (approximateUnitDuration < 86400000L) {
          renderCalendaristic(currentTimeFrame, g, height);
        } else {
          renderConventional(currentTimeFrame, g, height);
        }
      }
    }

    double visibleStartTime = timeScaleManager.getMilis(0); // x 0, as getX measures

    // Paint time units delimeters
    double pixelDuration = timeScaleManager.getPixelDuration();
    if (rendererCombination.getNextBottomRenderer() != null) {
      Date[] dateList = rendererCombination.getNextBottomRenderer()
          .getTimeUnits(currentTimeFrame);
      // The first and last dates are skipped, so no delimiter is drawn at the edges of the unit
      // list.
      for (int i = 1; i < dateList.length - 1; i++) {
        double leftBarOffset = timeScaleManager.getX(dateList[i].getTime());
        GraphicPrimitiveContainer.Line delimiter = graphicPrimitiveContainer.createLine(
            leftBarOffset, 0,
            leftBarOffset,
            height);
        delimiter.setStyle(PrimitiveStyle.UNIT_DELIMITER);
      }
    }
    // Render vertical lines
    renderVerticalLines(currentTimeFrame, height);

    // Render rows selection
    if (uiManager.isShowSelection()) {
      renderSelection(currentTimeFrame);
    }

    // Without a project, the standard calendar supplies working time.
    CalendarManager calendarManager = (this.project == null) ? CalendarManager.STANDARD_CALENDAR
        : this.project.getSpecialCalendar();
    // Matches the condition under which renderConventional shades whole units, so the start and
    // finish markers line up with that shading.
    boolean conventional =
        !calendaristic && approximateUnitDuration >= 86400000L;

    // Draw current date
    if (uiManager.isShowCurrentDate()) {
      calendar.setTimeInMillis(System.currentTimeMillis());
      long barStartTime = System.currentTimeMillis();

      double leftBarOffset = (barStartTime - visibleStartTime) / pixelDuration;
      GraphicPrimitiveContainer.Line currentDateDelimiter = graphicPrimitiveContainer.createLine(
          leftBarOffset, 0,
          leftBarOffset, height);
      currentDateDelimiter.setStyle(PrimitiveStyle.CURRENT_DATE);
    }

    // Paint high-lighted dates
    if (project != null) {
      if (uiManager.isShowProjectEstimatedStart()) {
        calendar.setTime(project.getConstraint()
            .getDate());
        long barStartTime = project.getConstraint()
            .getDate()
            .getTime();

        // On day-based scales a start marker can be moved back to midnight. The calendar is
        // advanced from the start date, and only if that lands at or after the start is
        // getConventionalDate asked whether the day holds no working time before it.
        if (conventional) {
          calendarManager.getFirstTime(calendar, true, true,
              Long.MAX_VALUE);
          if (calendar.getTimeInMillis() >= barStartTime)
          {
            barStartTime = getConventionalDate(barStartTime, true,
                calendarManager);
          }
        }

        double leftBarOffset = (barStartTime - visibleStartTime) / pixelDuration;
        GraphicPrimitiveContainer.Line projectEstimatedStartDelimiter = graphicPrimitiveContainer.createLine(
            leftBarOffset, 0,
            leftBarOffset, height);
        projectEstimatedStartDelimiter
            .setStyle(PrimitiveStyle.PROJECT_ESTIMATED_START_DATE);
      }

      if (uiManager.isShowProjectStart()) {
        calendar.setTime(project.getStartDate());
        long barStartTime = project.getStartDate()
            .getTime();

        if (conventional) {
          calendarManager.getFirstTime(calendar, true, true,
              Long.MAX_VALUE);
          if (calendar.getTimeInMillis() >= barStartTime)
          {
            barStartTime = getConventionalDate(barStartTime, true,
                calendarManager);
          }
        }
        double leftBarOffset = (barStartTime - visibleStartTime) / pixelDuration;
        GraphicPrimitiveContainer.Line projectStartDelimiter = graphicPrimitiveContainer.createLine(
            leftBarOffset, 0,
            leftBarOffset, height);
        projectStartDelimiter.setStyle(PrimitiveStyle.PROJECT_START_DATE);
      }

      if (uiManager.isShowProjectFinish()) {
        long barStartTime = project.getEndDate()
            .getTime();

        // A finish with no working time left in its day is moved to the next midnight, so the
        // marker closes the whole day.
        if (conventional) {
          barStartTime = getConventionalDate(barStartTime, false,
              calendarManager);
        }

        // The offset is truncated to a whole pixel before the finish line is created, unlike the
        // other markers.
        double leftBarOffset = (int) ((barStartTime - visibleStartTime) / pixelDuration);
        GraphicPrimitiveContainer.Line projectEndDelimiter = graphicPrimitiveContainer.createLine(
            leftBarOffset, 0,
            leftBarOffset, height);
        projectEndDelimiter.setStyle(PrimitiveStyle.PROJECT_END_DATE);
      }
    }
  }

  /**
   * Wraps the container's line factory so callers can mark a line as selectable; the background
   * grid passes false.
   */
  protected GraphicPrimitiveContainer.Line createLine(double startx, double starty, double finishx,
      double finishy, boolean selectable) {
    return graphicPrimitiveContainer.createLine(startx, starty, finishx, finishy, selectable);
  }

  protected void renderSelection(TimeFrame currentTimeFrame) {
    int[] selectedRows = treeTable.getSelectedRows();
    int rowHeight = treeTable.getRowHeight();
    long visibleStartTime = currentTimeFrame.getStartDate()
        .getTime();
    long visibleEndTime = currentTimeFrame.getEndDate()
        .getTime();

    double startX = timeScaleManager.getX(visibleStartTime);
    double endX = timeScaleManager.getX(visibleEndTime);
    for (int i = 0; i < selectedRows.length; i++) {
      // Rows are assumed to share one height, so row 3 at height 20 is highlighted from y 60 to
      // 80.
      int y = selectedRows[i] * rowHeight;
      GraphicPrimitiveContainer.Rectangle rectangle =
          graphicPrimitiveContainer.createRectangle(startX, y, endX - startX,
              rowHeight);
      // Alpha 125 of 255 keeps the highlight translucent, so grid lines and shading show through.
      rectangle.setBackgroundColor(new Color(226, 229, 237, 125));
    }
  }

  protected void renderHorizontalLines(TimeFrame currentTimeFrame) {
    // ---- Paint row layers
    int rowsNo = treeTable.getRowCount();
    int rowHeight = treeTable.getRowHeight();

    long visibleStartTime = currentTimeFrame.getStartDate()
        .getTime();

    long visibleEndTime = currentTimeFrame.getEndDate()
        .getTime();

    double startX = timeScaleManager.getX(visibleStartTime);
    double endX = timeScaleManager.getX(visibleEndTime);

    // Missing theme colour falls back to white, so on a Mac all stripes become plain white.
    Color color = javax.swing.UIManager.getColor("UIColorHighlighter.stripingBackground");
    if (color == null) {
      color = Color.WHITE;
    }

    // Paint the row layer
    for (int i = 1; i <= rowsNo; i++) {
      // Row i's line sits on its last pixel: with height 20, row 1 draws at y 19 and row 2 at y
      // 39.
      int y = i * rowHeight - 1;

      if (SystemUtilities.isOSMac()) {
        // On a Mac rows are filled as alternating stripes rather than separated by lines; the
        // rectangle runs from y - rowHeight, so with height 20 row 1 spans -1 to 19 and row index
        // 0, 2, 4 gets the striping colour.
        GraphicPrimitiveContainer.Rectangle rect = graphicPrimitiveContainer.createRectangle(
            startX, y - rowHeight, endX - startX, rowHeight);
        rect.setBackgroundColor(((i - 1) % 2 == 0) ? color : Color.WHITE);
      } else {
        createLine(startX, y, endX, y, false);
      }
    }
  }

  protected void renderVerticalLines(TimeFrame currentTimeFrame, int height) {
    int rowsNo = treeTable.getRowCount();
    int rowHeight = treeTable.getRowHeight();

    // The extended unit list is used so that grid lines just outside the visible frame still
    // appear when the view is partly scrolled into a unit.
    Date[] dateList =
        timeScaleManager.getCurrentScaleCombination()
            .getBottomRenderer()
            .getExtendedTimeUnits(currentTimeFrame);

    for (int i = 0; i < dateList.length - 1; i++) {
      long barStartTime = dateList[i].getTime();
      double leftBarOffset = timeScaleManager.getX(barStartTime);

      // Lines stop at the bottom of the last row, rowsNo * rowHeight, rather than at the given
      // height.
      createLine(leftBarOffset, 0, leftBarOffset, rowsNo * rowHeight, false);
    }
  }

  /**
   * Returns a day boundary instead of date when the stretch between them holds no working time,
   * otherwise returns date unchanged. For a start at 09:00 with work beginning at 09:00, midnight
   * to 09:00 has zero working time, so midnight is returned; for a finish at 17:00 with no work
   * later that day, the following midnight is returned.
   */
  private long getConventionalDate(long date, boolean start, CalendarManager calendarManager) {
    this.calendar.setTimeInMillis(date);
    long conventionalDate;
    long workingDuration;

    if (start) {
      conventionalDate = CalendarManager.getDayStartTime(calendar);
      workingDuration =
          calendarManager.getDuration(new Date(conventionalDate), new Date(date),
              true);
    } else {
      // Moving a day ahead and then taking its start yields the midnight that ends the finish
      // date's day.
      calendar.add(Calendar.DAY_OF_MONTH, 1); // To finish within current day
      conventionalDate = CalendarManager.getDayStartTime(calendar);
      workingDuration =
          calendarManager.getDuration(new Date(date), new Date(conventionalDate),
              true);
    }
    if (workingDuration == 0) {
      return conventionalDate;
    } else {
      return date;
    }
  }

  protected void renderConventional(TimeFrame currentTimeFrame, Graphics g,
      int height) {
    CalendarManager calendarManager = (this.project == null) ? CalendarManager.STANDARD_CALENDAR
        : this.project.getSpecialCalendar();

    TimeScaleRendererCombination rendererCombination = timeScaleManager.getCurrentScaleCombination();
    Date[] extendedDateList =
        rendererCombination.getBottomRenderer()
            .getExtendedTimeUnits(currentTimeFrame);

    // Each pair of adjacent unit dates bounds one unit, so the last date only serves as the end of
    // the final unit.
    for (int i = 0; i < extendedDateList.length - 1; i++) {
      calendar.setTime(extendedDateList[i]);
      calendarManager.getFirstTime(calendar, true, Long.MAX_VALUE);
      // The calendar manager moves the calendar forward from the unit's start; if the result is
      // not before the next unit's start, the unit holds no working time and is shaded in full.
      if (!calendar.getTime()
          .before(extendedDateList[i + 1])) {
        double leftBarOffset = timeScaleManager.getX(extendedDateList[i].getTime());
        double rightBarOffset =
            timeScaleManager.getX(extendedDateList[i + 1].getTime());

        GraphicPrimitiveContainer.Rectangle periodRectangle =
            graphicPrimitiveContainer.createRectangle(leftBarOffset, 0,
                rightBarOffset - leftBarOffset, height);
        periodRectangle.setStyle(PrimitiveStyle.PERIOD);
      }
    }
  }

  protected void renderCalendaristic(TimeFrame currentTimeFrame, Graphics g,
      int height) {
    TimeScaleRendererCombination rendererCombination = timeScaleManager.getCurrentScaleCombination();
    CalendarManager calendarManager = (this.project == null) ? CalendarManager.STANDARD_CALENDAR
        : this.project.getSpecialCalendar();
    long unitDuration = rendererCombination.getApproximateUnitDuration();
    // With a one-day unit this is 28800000 ms, eight hours, passed as the minimum period duration.
    long minimumDuration = unitDuration / 3; // TODO get rid of magical
    // constant
    Date startDate = new Date(currentTimeFrame.getStartDate()
        .getTime() - unitDuration);

    Date endDate = new Date(currentTimeFrame.getEndDate()
        .getTime() + unitDuration);

    List<Period> periods =
        calendarManager.getPeriods(startDate, endDate, minimumDuration, false);
    for (Iterator<Period> i = periods.iterator(); i.hasNext();) {
      Period p = i.next();
      double leftBarOffset = timeScaleManager.getX(p.getStartPeriod());
      double rightBarOffset = timeScaleManager.getX(p.getEndPeriod());
      GraphicPrimitiveContainer.Rectangle periodRectangle =
          graphicPrimitiveContainer.createRectangle(leftBarOffset, 0,
              rightBarOffset - leftBarOffset, height);
      periodRectangle.setStyle(PrimitiveStyle.PERIOD);
    }
  }

  /**
   * The clip decides which time range is rendered, so only primitives for the repainted strip are
   * built; the rectangle is truncated to whole pixels before its x range is turned into times.
   */
  public void paint(Painter painter, Graphics g, int height) {
    Rectangle2D r = g.getClip()
        .getBounds2D();

    Rectangle clip =
        new Rectangle((int) r.getX(), (int) r.getY(), (int) r.getWidth(),
            (int) r.getHeight());

    TimeFrame timeFrame = new TimeFrame(new Date(timeScaleManager.getMilis(clip.x)),
        new Date(timeScaleManager.getMilis(clip.x + clip.width)));

    render(timeFrame, g, height);

    // Must follow render, since the container holds only what render has just produced.
    graphicPrimitiveContainer.paint(painter, g);
  }

  public void setCalendaristic(boolean calendaristic) {
    this.calendaristic = calendaristic;
  }

  public boolean isCalendaristic() {
    return calendaristic;
  }

  public void setTimeScaleManager(TimeScaleManager timeScaleManager) {
    this.timeScaleManager = timeScaleManager;
  }

  /**
   * Searches the primitives built by the last paint within the given x and y tolerances; the
   * second overload also filters by style.
   */
  public GraphicPrimitiveContainer.GraphicPrimitive getSelectablePrimitive(int x, int xThreshold, int y,
      int yThreshold) {
    return graphicPrimitiveContainer.getSelectablePrimitive(
        x, xThreshold, y, yThreshold);
  }

  public GraphicPrimitiveContainer.GraphicPrimitive getSelectablePrimitive(int x, int xThreshold, int y,
      int yThreshold, PrimitiveStyle style) {
    return graphicPrimitiveContainer.getSelectablePrimitive(
        x, xThreshold, y, yThreshold, style);
  }
}
