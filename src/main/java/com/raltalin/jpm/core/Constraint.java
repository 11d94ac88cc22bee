package com.raltalin.jpm.core;

import java.util.Date;

/**
 * The date a task is to start on, its estimated start; null when the task has none.
 */
public class Constraint {

	private Date date;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
