/*
 * Holds three program-wide objects in static fields, each with a plain getter and setter. Every
 * getter returns null until start-up code has called the matching setter, so the registration
 * order at start decides when other classes can use them.
 */
package com.raltalin.jpm;

import com.raltalin.jpm.configuration.ConfigurationBasic;
import com.raltalin.jpm.document.DocumentManager;
import com.raltalin.jpm.ui.JApplication;

/**
 * The program-wide parts, registered at the start.
 */
public class SwingCommon {

	private static ConfigurationBasic configuration;
	private static JApplication application;
	private static DocumentManager projectDocumentManager;

	public static ConfigurationBasic getConfiguration() {
		return configuration;
	}

	/**
	 * Replaces any earlier value without a check; passing null makes later getConfiguration calls
	 * return null.
	 */
	public static void setConfiguration(ConfigurationBasic configuration) {
		SwingCommon.configuration = configuration;
	}

	public static JApplication getApplication() {
		return application;
	}

	public static void setApplication(JApplication application) {
		SwingCommon.application = application;
	}

	public static DocumentManager getProjectDocumentManager() {
		return projectDocumentManager;
	}

	public static void setProjectDocumentManager(DocumentManager projectDocumentManager) {
		SwingCommon.projectDocumentManager = projectDocumentManager;
	}
}
