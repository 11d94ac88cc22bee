package com.raltalin.jpm.common;

/**
 * The session is unknown, expired or refused.
 */
public class SessionException extends Exception {

	private static final long serialVersionUID = 1L;

	public SessionException(String message) {
		super(message);
	}
}
