/*
 * Stands in for the Dropbox SDK (org.syncloud:dropbox-client 1.5.3), which can't reach Dropbox's
 * servers from here. Its "Dropbox" is a local directory: see Session.
 */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The calls on the app folder; each needs the session's access token. Paths start with "/" at the
 * app folder.
 */
public class DropboxAPI<SESS extends Session> {

	public static class Account {

		public final String displayName;

		public Account(String displayName) {
			this.displayName = displayName;
		}
	}

	/**
	 * A file or folder. The local folder keeps no deleted files, so isDeleted stays false.
	 */
	public static class Entry {

		public boolean isDeleted;
		public boolean isDir;
		public String path;
		public List<Entry> contents;

		public String fileName() {
			return path.substring(path.lastIndexOf('/') + 1);
		}
	}

	private SESS session;

	public DropboxAPI(SESS session) {
		this.session = session;
	}

	public SESS getSession() {
		return session;
	}

	/**
	 * The account is the user running the program.
	 */
	public Account accountInfo() throws DropboxException {
		session.getAppFolder();
		return new Account(System.getProperty("user.name"));
	}

	/**
	 * The entry of the path, with its children when list is set. The file limit, hash and revision
	 * are not kept here.
	 */
	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
		File file = getFile(path);
		Entry entry = createEntry(file, path);
		if (list && entry.isDir) {
			entry.contents = new ArrayList<Entry>();
			String[] names = file.list();
			Arrays.sort(names);
			for (String name : names)
				entry.contents.add(createEntry(new File(file, name), (path.endsWith("/") ? path : path + "/") + name));
		}
		return entry;
	}

	public InputStream getFileStream(String path, String rev) throws DropboxException {
		File file = getFile(path);
		if (file.isDirectory())
			throw new DropboxException("404 Not Found: " + path + " is a folder");
		try {
			return new FileInputStream(file);
		} catch (IOException e) {
			throw new DropboxException(e.getMessage());
		}
	}

	/**
	 * Writes length bytes of the stream to the path, replacing any file there.
	 */
	public Entry putFileOverwrite(String path, InputStream is, long length, Object listener) throws DropboxException {
		File file = new File(session.getAppFolder(), path);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(is.readNBytes((int) length));
		} catch (IOException e) {
			throw new DropboxException(e.getMessage());
		}
		return createEntry(file, path);
	}

	private File getFile(String path) throws DropboxException {
		File file = new File(session.getAppFolder(), path);
		if (!file.exists())
			throw new DropboxException("404 Not Found: " + path);
		return file;
	}

	private static Entry createEntry(File file, String path) {
		Entry entry = new Entry();
		entry.isDir = file.isDirectory();
		entry.path = path;
		return entry;
	}
}
