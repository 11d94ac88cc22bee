/*
 * Lists the settings and the default each falls back to. The constant's name is the key under
 * which its value is stored.
 */
package com.raltalin.jpm.configuration;

/**
 * The program's settings, each with its default value.
 */
public enum ConfigurationSetting {

	CURRENT_DIR(System.getProperty("user.home")),
	DROPBOX_KEY(null),
	DROPBOX_SECRET(null),
	DROPBOX_STATUS(Boolean.FALSE);

	private Object defaultValue;

	private ConfigurationSetting(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}
}
