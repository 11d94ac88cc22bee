package com.raltalin.jpm;

import java.util.logging.Logger;

/**
 * The program's log of user actions.
 */
public class LOGGER {

	private static final Logger logger = Logger.getLogger("com.raltalin.jpm");

	public static void log(String message) {
		logger.info(message);
	}
}
