package com.raltalin.jpm.common.gwt.exception;

/**
 * The server could not carry out the request.
 */
public class TransactionException extends Exception {

	private static final long serialVersionUID = 1L;

	public TransactionException(String message) {
		super(message);
	}
}
