package com.raltalin.jpm.common.gwt.exception;

/**
 * The server's trial period is over.
 */
public class TrialExpiredException extends Exception {

	private static final long serialVersionUID = 1L;

	public TrialExpiredException(String message) {
		super(message);
	}
}
