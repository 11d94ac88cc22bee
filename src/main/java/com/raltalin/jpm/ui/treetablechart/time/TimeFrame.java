package com.raltalin.jpm.ui.treetablechart.time;

import java.util.Date;

/**
 * A span of time shown in the chart.
 */
public class TimeFrame {

	private Date startDate;
	private Date endDate;

	public TimeFrame(Date startDate, Date endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}
}
