package com.raltalin.util;

/**
 * A dotted version number such as 4.0.2.
 */
public class Version {

	private int[] parts;

	public Version(String version) {
		String[] texts = version.trim().split("\\.");
		parts = new int[texts.length];
		for (int i = 0; i < texts.length; i++)
			parts[i] = Integer.parseInt(texts[i].trim());
	}

	/**
	 * Compares part by part; a missing part counts as 0.
	 */
	public int compareVersionTo(Version other) {
		for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
			int mine = i < parts.length ? parts[i] : 0;
			int theirs = i < other.parts.length ? other.parts[i] : 0;
			if (mine != theirs)
				return mine < theirs ? -1 : 1;
		}
		return 0;
	}
}
