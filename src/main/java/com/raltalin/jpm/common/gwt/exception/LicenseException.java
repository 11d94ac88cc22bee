package com.raltalin.jpm.common.gwt.exception;

/**
 * The server's licence refuses the request.
 */
public class LicenseException extends Exception {

	private static final long serialVersionUID = 1L;

	public LicenseException(String message) {
		super(message);
	}
}
