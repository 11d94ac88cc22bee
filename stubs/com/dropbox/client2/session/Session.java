/*
 * Stands in for the Dropbox SDK (org.syncloud:dropbox-client 1.5.3), which can't reach Dropbox's
 * servers from here. Its "Dropbox" is a local directory: see Session.
 */
package com.dropbox.client2.session;

import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.UUID;

/**
 * The local "Dropbox" is the directory of the system property jpm.dropbox.dir, by default
 * .jpm-dropbox in the user's home. Its tokens.properties keeps the tokens issued, so they stay
 * valid after a restart; Apps/<app key>/ is the app folder.
 */
public abstract class Session {

	public enum AccessType {
		APP_FOLDER
	}

	private static final String TOKENS = "tokens.properties";
	private AppKeyPair appKeyPair;
	private AccessTokenPair accessTokenPair;

	protected Session(AppKeyPair appKeyPair, AccessType accessType) {
		this.appKeyPair = appKeyPair;
	}

	public AccessTokenPair getAccessTokenPair() {
		return accessTokenPair;
	}

	public void setAccessTokenPair(AccessTokenPair accessTokenPair) {
		this.accessTokenPair = accessTokenPair;
	}

	/**
	 * The app folder, only for a session holding an access token that was issued here.
	 */
	public File getAppFolder() throws DropboxException {
		if (accessTokenPair == null || !accessTokenPair.secret.equals(loadTokens().getProperty("access." + accessTokenPair.key)))
			throw new DropboxException("401 Unauthorized: the token was not issued");
		File folder = new File(getRoot(), "Apps" + File.separator + appKeyPair.key);
		folder.mkdirs();
		return folder;
	}

	protected static File getRoot() {
		return new File(System.getProperty("jpm.dropbox.dir", System.getProperty("user.home") + File.separator + ".jpm-dropbox"));
	}

	protected static Properties loadTokens() throws DropboxException {
		Properties tokens = new Properties();
		File file = new File(getRoot(), TOKENS);
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				tokens.load(in);
			} catch (IOException e) {
				throw new DropboxException(e.getMessage());
			}
		}
		return tokens;
	}

	/**
	 * Adds a new token of the kind ("request" or "access") to the tokens and stores them.
	 */
	protected static AccessTokenPair issue(Properties tokens, String kind) throws DropboxException {
		AccessTokenPair token = new AccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString());
		tokens.setProperty(kind + "." + token.key, token.secret);
		getRoot().mkdirs();
		try (OutputStream out = new FileOutputStream(new File(getRoot(), TOKENS))) {
			tokens.store(out, null);
		} catch (IOException e) {
			throw new DropboxException(e.getMessage());
		}
		return token;
	}
}
