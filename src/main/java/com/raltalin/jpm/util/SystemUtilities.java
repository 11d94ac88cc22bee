package com.raltalin.jpm.util;

/**
 * What the program needs to know of the system it runs on.
 */
public class SystemUtilities {

	public static boolean isOSMac() {
		return System.getProperty("os.name").toLowerCase().startsWith("mac");
	}
}
