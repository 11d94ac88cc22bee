package com.raltalin.jpm.util;

/**
 * Facts about the system the program runs on.
 */
public class SystemUtilities {

	public static boolean isOSMac() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
	}
}
