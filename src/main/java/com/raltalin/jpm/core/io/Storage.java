package com.raltalin.jpm.core.io;

/**
 * A stored company: its name and its path in the storage.
 */
public class Storage {

	private String name;
	private String path;
	private StorageType type;

	public Storage(String name, String path, StorageType type) {
		this.name = name;
		this.path = path;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getAbsolutePath() {
		return path;
	}

	/**
	 * The name, as lists show it.
	 */
	public String toString() {
		return name;
	}
}
