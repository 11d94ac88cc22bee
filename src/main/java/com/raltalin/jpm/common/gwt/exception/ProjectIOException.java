package com.raltalin.jpm.common.gwt.exception;

/**
 * The server could not read or write its data.
 */
public class ProjectIOException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProjectIOException(String message) {
		super(message);
	}
}
