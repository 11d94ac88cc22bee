package com.raltalin.jpm.ui.component.model;

import com.raltalin.jpm.calendar.DayWorkingPattern;
import com.raltalin.jpm.calendar.Period;
import com.raltalin.jpm.i18n.I18nTexts;

import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.table.AbstractTableModel;

/**
 * The working periods of a day pattern, a row each in day order: from and to as hours and
 * minutes. A change that would leave a period empty or overlapping another is not taken.
 */
public class PeriodTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	public static final int FROM = 0;
	public static final int TO = 1;
	private static final long MINUTE = 60000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;
	private static final Pattern TIME = Pattern.compile("\\s*(\\d{1,2})(?::(\\d{2}))?\\s*");
	private DayWorkingPattern pattern;

	public PeriodTableModel(DayWorkingPattern pattern) {
		this.pattern = pattern;
	}

	public DayWorkingPattern getPattern() {
		return pattern;
	}

	public void setPattern(DayWorkingPattern pattern) {
		this.pattern = pattern;
		fireTableDataChanged();
	}

	public int getRowCount() {
		return pattern.getPeriods().size();
	}

	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		return I18nTexts.I18N_RP.getString(column == FROM ? "period.from" : "period.to");
	}

	public Object getValueAt(int row, int column) {
		Period period = pattern.getPeriods().get(row);
		long time = column == FROM ? period.getStartPeriod() : period.getEndPeriod();
		return String.format("%d:%02d", time / HOUR, time % HOUR / MINUTE);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return true;
	}

	/**
	 * Takes a time as "H:mm" or "H"; anything else leaves the cell as it was.
	 */
	@Override
	public void setValueAt(Object value, int row, int column) {
		Matcher matcher = TIME.matcher(String.valueOf(value));
		if (!matcher.matches())
			return;
		long time = Long.parseLong(matcher.group(1)) * HOUR;
		if (matcher.group(2) != null)
			time += Math.min(59, Long.parseLong(matcher.group(2))) * MINUTE;
		Period period = pattern.getPeriods().get(row);
		long start = column == FROM ? time : period.getStartPeriod();
		long end = column == TO ? time : period.getEndPeriod();
		if (!fits(start, end, period))
			return;
		period.setStartPeriod(start);
		period.setEndPeriod(end);
		pattern.getPeriods().sort(Comparator.comparingLong(Period::getStartPeriod));
		fireTableDataChanged();
	}

	/**
	 * Adds an hour after the last period, or from 8:00 on a day without any; a day worked until
	 * midnight takes no more.
	 */
	public void addPeriod() {
		List<Period> periods = pattern.getPeriods();
		long start = periods.isEmpty() ? 8 * HOUR : periods.get(periods.size() - 1).getEndPeriod();
		if (start >= DAY)
			return;
		periods.add(new Period(start, Math.min(start + HOUR, DAY)));
		fireTableDataChanged();
	}

	public void removePeriod(int row) {
		pattern.getPeriods().remove(row);
		fireTableDataChanged();
	}

	private boolean fits(long start, long end, Period changed) {
		if (start < 0 || end > DAY || start >= end)
			return false;
		for (Period other : pattern.getPeriods())
			if (other != changed && start < other.getEndPeriod() && other.getStartPeriod() < end)
				return false;
		return true;
	}
}
