package com.raltalin.jpm.core.io;

/**
 * Where a stored company lies.
 */
public enum StorageType {
	DROPBOX
}
