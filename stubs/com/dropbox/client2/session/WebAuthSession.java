/*
 * Stands in for the Dropbox SDK (org.syncloud:dropbox-client 1.5.3), which can't reach Dropbox's
 * servers from here. Its "Dropbox" is a local directory: see Session.
 */
package com.dropbox.client2.session;

import com.dropbox.client2.exception.DropboxException;

import java.util.Properties;

/**
 * Authorisation through a web page: here no one needs to allow anything, so any request token
 * issued here can be exchanged, once, for an access token.
 */
public class WebAuthSession extends Session {

	public static class WebAuthInfo {

		public final String url;

		public WebAuthInfo(String url) {
			this.url = url;
		}
	}

	public WebAuthSession(AppKeyPair appKeyPair, AccessType accessType) {
		super(appKeyPair, accessType);
	}

	/**
	 * Issues a request token, which becomes the session's token; the address is the local folder.
	 */
	public WebAuthInfo getAuthInfo() throws DropboxException {
		AccessTokenPair request = issue(loadTokens(), "request");
		setAccessTokenPair(request);
		return new WebAuthInfo(getRoot().toURI() + "?oauth_token=" + request.key);
	}

	/**
	 * Exchanges a request token issued here for an access token, which becomes the session's.
	 */
	public void retrieveWebAccessToken(RequestTokenPair requestTokenPair) throws DropboxException {
		Properties tokens = loadTokens();
		if (!requestTokenPair.secret.equals(tokens.remove("request." + requestTokenPair.key)))
			throw new DropboxException("401 Unauthorized: the request token was not issued");
		setAccessTokenPair(issue(tokens, "access"));
	}
}
