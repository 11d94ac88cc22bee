/*
 * Records one history entry: its version number, time, user and comment, set once in the
 * constructor and only read afterwards, since there are no setters.
 */
package com.raltalin.jpm.common.gwt;

import java.io.Serializable;
import java.util.Date;

/**
 * An entry of the server's history: a change set applied by a user.
 */
public class ServerVersion implements Serializable {

	private static final long serialVersionUID = 1L;
	private long version;
	private Date date;
	private User user;
	private String comment;

	public ServerVersion(long version, Date date, User user, String comment) {
		this.version = version;
		this.date = date;
		this.user = user;
		this.comment = comment;
	}

	public long getVersion() {
		return version;
	}

	public Date getDate() {
		// Returns the stored Date object itself, so a caller that changes it changes this entry.
		return date;
	}

	public User getUser() {
		return user;
	}

	public String getComment() {
		return comment;
	}
}
