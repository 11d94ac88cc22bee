/*
 * Stands in for the Dropbox SDK (org.syncloud:dropbox-client 1.5.3), which can't reach Dropbox's
 * servers from here. Its "Dropbox" is a local directory: see Session.
 */
package com.dropbox.client2.exception;

/**
 * A call the stand-in refuses: an unknown token, a missing path or a failed read or write.
 */
public class DropboxException extends Exception {

	private static final long serialVersionUID = 1L;

	public DropboxException(String message) {
		super(message);
	}
}
