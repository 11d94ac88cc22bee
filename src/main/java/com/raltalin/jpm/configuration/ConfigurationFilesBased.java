/*
 * The constructor fixes the directory, creates it if needed and loads any existing settings file
 * into memory. getValue reads only from that in-memory copy, and each setValue rewrites the whole
 * file. Values are stored as text under the setting's enum name; read and write errors are printed
 * and otherwise ignored.
 */
package com.raltalin.jpm.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Settings kept in a properties file of the settings directory. The directory is the system
 * property jpm.settings.dir, by default .jpm in the user's home.
 */
public class ConfigurationFilesBased implements ConfigurationBasic {

	private static final String SETTINGS_FILE = "settings.properties";
	private String settingsDirectory;
	private Properties properties = new Properties();

	public ConfigurationFilesBased() {
		String dir = System.getProperty("jpm.settings.dir", System.getProperty("user.home") + File.separator + ".jpm");
		// A trailing separator lets the file name be appended by plain concatenation, as the
		// constructor and setValue do.
		settingsDirectory = dir.endsWith(File.separator) ? dir : dir + File.separator;
		new File(settingsDirectory).mkdirs();
		File file = new File(settingsDirectory + SETTINGS_FILE);
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Ends with a separator.
	 */
	public String getSettingsDirectory() {
		return settingsDirectory;
	}

	@Override
	public Object getValue(ConfigurationSetting setting) {
		String text = properties.getProperty(setting.name());
		if (text == null)
			return setting.getDefaultValue();
		// Text becomes a Boolean only when the default is a Boolean. For example, stored true for
		// DROPBOX_STATUS gives Boolean.TRUE, while CURRENT_DIR returns its text unchanged.
		return setting.getDefaultValue() instanceof Boolean ? (Object) Boolean.valueOf(text) : text;
	}

	@Override
	public void setValue(ConfigurationSetting setting, Object value) {
		if (value == null)
			properties.remove(setting.name());
		else
			properties.setProperty(setting.name(), value.toString());
		// Stores every property, not just the changed one, replacing the file's earlier contents.
		try (OutputStream out = new FileOutputStream(settingsDirectory + SETTINGS_FILE)) {
			properties.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
