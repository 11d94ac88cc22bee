package com.raltalin.jpm.dB.xml;

/**
 * A document could not be read; the cause says why.
 */
public class ErrorLoadingDocument extends Exception {

	private static final long serialVersionUID = 1L;

	public ErrorLoadingDocument(Throwable cause) {
		super(cause);
	}
}
