package com.raltalin.jpm.core;

/**
 * Thrown when a change would break the rules of the model.
 */
public class InvalidOperationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidOperationException(String message) {
		super(message);
	}
}
