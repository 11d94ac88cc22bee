package com.raltalin.jpm.common;

import com.raltalin.jpm.common.gwt.User;

import java.io.Serializable;

/**
 * The server's answer to a login: the new session and its user.
 */
public class ServerResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sessionId;
	private User user;

	public ServerResponse(String sessionId, User user) {
		this.sessionId = sessionId;
		this.user = user;
	}

	public String getSessionId() {
		return sessionId;
	}

	public User getUser() {
		return user;
	}
}
