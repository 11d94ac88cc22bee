package com.raltalin.jpm.common.gwt;

/**
 * What this build of the program does.
 */
public class BuildFlags {

	/**
	 * Unique ids are written to the company file.
	 */
	public static final boolean SAVE_UID = true;
	/**
	 * A company holds several projects under its root task.
	 */
	public static final boolean MULTIPROJECT = true;

	/**
	 * This program is the desktop client, not the server.
	 */
	public static boolean isServerBuild() {
		return false;
	}
}
