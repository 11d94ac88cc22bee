/*
 * Stands in for the Dropbox SDK (org.syncloud:dropbox-client 1.5.3), which can't reach Dropbox's
 * servers from here. Its "Dropbox" is a local directory: see Session.
 */
package com.dropbox.client2.session;

public class RequestTokenPair {

	public final String key;
	public final String secret;

	public RequestTokenPair(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}
}
