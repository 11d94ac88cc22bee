package com.raltalin.jpm.configuration;

/**
 * Reads and writes the program's settings.
 */
public interface ConfigurationBasic {

	/**
	 * The setting's value, or its default when it was never set.
	 */
	public Object getValue(ConfigurationSetting setting);

	/**
	 * A null value returns the setting to its default.
	 */
	public void setValue(ConfigurationSetting setting, Object value);
}
