package com.raltalin.jpm.core;

/**
 * The local side of the server session: live from a touch until it is expired or left idle past
 * the time-out.
 */
public class SessionManager {

	public static final long TIME_OUT = 30 * 60 * 1000L;
	private static final SessionManager instance = new SessionManager();
	/**
	 * When the session was last used; 0 when there is none.
	 */
	long lastTouch;

	public static SessionManager getInstance() {
		return instance;
	}

	public void touch() {
		lastTouch = System.currentTimeMillis();
	}

	public boolean expired() {
		return lastTouch == 0 || System.currentTimeMillis() - lastTouch > TIME_OUT;
	}

	public void expireCrtSession() {
		lastTouch = 0;
	}
}
