/*
 * Stands in for the JPM project server, which can't be had here. It keeps everything in one
 * local folder (system property jpm.server.dir, default ~/.jpm/server):
 *   users.properties           one line per user: name=id:password
 *   user-settings.properties   <user id>.externalUrl, <user id>.defaultProject
 *   company.xml                the shared company, made from a new company on first use
 *   history.ser                the applied change sets (version, date, user, comment)
 *   versions/<n>.edits, <n>.xml  a change set's bytes and the company file at that version
 *   documents/<owner id>/...   the users' documents
 * It does not replay edits into the company. A login is refused when the company's licence
 * limits have expired or allow fewer users than users.properties holds.
 */
package com.raltalin.jpm.stub.server;

import com.raltalin.jpm.CompanyDocument;
import com.raltalin.jpm.common.JpmServer;
import com.raltalin.jpm.common.ServerResponse;
import com.raltalin.jpm.common.ServerResult;
import com.raltalin.jpm.common.ServerVersions;
import com.raltalin.jpm.common.SessionException;
import com.raltalin.jpm.common.datatransfer.TransactionalTransferData;
import com.raltalin.jpm.common.gwt.ServerVersion;
import com.raltalin.jpm.common.gwt.User;
import com.raltalin.jpm.common.gwt.charge.LicenseLimits;
import com.raltalin.jpm.common.gwt.document.Document;
import com.raltalin.jpm.common.gwt.exception.LicenseException;
import com.raltalin.jpm.common.gwt.exception.ProjectIOException;
import com.raltalin.jpm.common.gwt.exception.TransactionException;
import com.raltalin.jpm.common.gwt.exception.TrialExpiredException;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.dB.xml.SwingCompanyLoader;
import com.raltalin.jpm.undo.SerializableEdit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

public class LocalJpmServer implements JpmServer {

	public static final String DIR_PROPERTY = "jpm.server.dir";
	private static final String SERVER_VERSION = "1.0";
	private static final List<String> COMM_VERSIONS = Arrays.asList("1");
	private static final int PART_SIZE = 64 * 1024;

	private File dir;
	private Map<String, Session> sessions = new HashMap<String, Session>();
	private Map<String, byte[]> transfers = new HashMap<String, byte[]>();

	private static class Session {
		User user;
		Map<String, String> properties = new HashMap<String, String>();
	}

	public LocalJpmServer() {
		dir = new File(System.getProperty(DIR_PROPERTY, System.getProperty("user.home") + "/.jpm/server"));
	}

	public ServerVersions versionHandshake(String appVersion, List<String> knownCommVersions, String preferredCommVersion) {
		if (COMM_VERSIONS.contains(preferredCommVersion))
			return new ServerVersions(SERVER_VERSION, preferredCommVersion);
		for (String version : knownCommVersions)
			if (COMM_VERSIONS.contains(version))
				return new ServerVersions(SERVER_VERSION, version);
		return new ServerVersions(SERVER_VERSION, null);
	}

	public ServerVersions versionHandshake(String sessionId, String appVersion, List<String> knownCommVersions,
			String preferredCommVersion) throws SessionException {
		session(sessionId);
		return versionHandshake(appVersion, knownCommVersions, preferredCommVersion);
	}

	public ServerResponse authenticate(String version, List<String> knownVersions, String preferredVersion,
			String username, String password) throws SessionException, LicenseException, TransactionException,
			ProjectIOException, TrialExpiredException {
		String commVersion = versionHandshake(version, knownVersions, preferredVersion).getCommVersion();
		if (commVersion == null)
			throw new TransactionException("The server speaks none of the versions " + knownVersions);
		Properties users = load("users.properties");
		String entry = users.getProperty(username);
		if (entry == null || !entry.substring(entry.indexOf(':') + 1).equals(password))
			throw new SessionException("Unknown user or wrong password");
		LicenseLimits limits;
		try {
			limits = new SwingCompanyLoader().read(new ByteArrayInputStream(companyBytes())).getLicenseLimits();
		} catch (Exception e) {
			throw new ProjectIOException(e.toString());
		}
		if (limits != null && limits.getLicenseExpireDate() != null && limits.getLicenseExpireDate().before(new Date()))
			throw new TrialExpiredException("The licence expired on " + limits.getLicenseExpireDate());
		if (limits != null && users.size() > limits.getLicenseMaxUsers())
			throw new LicenseException("The licence allows " + limits.getLicenseMaxUsers() + " users");
		Session session = new Session();
		session.user = new User(Long.parseLong(entry.substring(0, entry.indexOf(':'))), username);
		session.properties.put("user", username);
		session.properties.put("serverVersion", SERVER_VERSION);
		session.properties.put("commVersion", commVersion);
		String sessionId = UUID.randomUUID().toString();
		sessions.put(sessionId, session);
		return new ServerResponse(sessionId, session.user);
	}

	public void disconnect(String sessionId) {
		sessions.remove(sessionId);
	}

	public User getUserInfo(String sessionId) throws SessionException {
		return session(sessionId).user;
	}

	public User getUser(long userId, String sessionId) throws Exception {
		session(sessionId);
		for (Map.Entry<Object, Object> entry : load("users.properties").entrySet())
			if (((String) entry.getValue()).startsWith(userId + ":"))
				return new User(userId, (String) entry.getKey());
		throw new ProjectIOException("No user with id " + userId);
	}

	/**
	 * The session's user, versions, and the user's external URL and default project when set.
	 */
	public Map<String, String> getSessionProperties(String sessionId) throws SessionException, ProjectIOException {
		Session session = session(sessionId);
		Map<String, String> properties = new HashMap<String, String>(session.properties);
		Properties settings = load("user-settings.properties");
		for (String key : new String[] { "externalUrl", "defaultProject" }) {
			String value = settings.getProperty(session.user.getId() + "." + key);
			if (value != null)
				properties.put(key, value);
		}
		return properties;
	}

	public void setUserDefaultProject(Long defaultProjectId, String sessionId) throws SessionException,
			ProjectIOException {
		saveSetting(session(sessionId), "defaultProject", defaultProjectId == null ? null : defaultProjectId.toString());
	}

	public void setExternalURL(String sessionId, String url) throws SessionException {
		try {
			saveSetting(session(sessionId), "externalUrl", url);
		} catch (ProjectIOException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public byte[] getCompanyData(String sessionId) throws Exception {
		session(sessionId);
		return companyBytes();
	}

	public byte[] getSerialCompany() {
		try {
			return companyBytes();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public byte[] getCompressedCompany() {
		try {
			return gzip(companyBytes());
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Keeps the change set and a copy of the company file under the new version.
	 */
	public ServerResult applyEditChanges(byte[] changes, String comment, String sessionId) throws Exception {
		Session session = session(sessionId);
		List<ServerVersion> history = readFromHistory(sessionId);
		long version = history.size() + 1;
		File versions = new File(dir, "versions");
		versions.mkdirs();
		Files.write(new File(versions, version + ".edits").toPath(), changes);
		Files.write(new File(versions, version + ".xml").toPath(), companyBytes());
		history.add(new ServerVersion(version, new Date(), session.user, comment));
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "history.ser")))) {
			out.writeObject(history);
		}
		return new ServerResult(version);
	}

	public ServerResult applyEditChanges(List<SerializableEdit> edits, String comment, String sessionId)
			throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new ArrayList<SerializableEdit>(edits));
		}
		return applyEditChanges(bytes.toByteArray(), comment, sessionId);
	}

	@SuppressWarnings("unchecked")
	public List<ServerVersion> readFromHistory(String sessionId) throws Exception {
		session(sessionId);
		File file = new File(dir, "history.ser");
		if (!file.exists())
			return new ArrayList<ServerVersion>();
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (List<ServerVersion>) in.readObject();
		}
	}

	public byte[] getVersion(long version, String sessionId) throws SessionException, ProjectIOException {
		session(sessionId);
		File file = new File(dir, "versions/" + version + ".xml");
		if (!file.exists())
			throw new ProjectIOException("No version " + version + " on the server");
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw failure(e);
		}
	}

	public Company readVersion(long version, String sessionId) throws Exception {
		return new SwingCompanyLoader().read(new ByteArrayInputStream(getVersion(version, sessionId)));
	}

	/**
	 * The files of each owner's folder under documents/.
	 */
	public List<Document> getDocuments(String sessionId) throws SessionException {
		session(sessionId);
		List<Document> documents = new ArrayList<Document>();
		File[] owners = new File(dir, "documents").listFiles(File::isDirectory);
		for (File owner : owners == null ? new File[0] : owners)
			for (File file : owner.listFiles(File::isFile))
				documents.add(new Document(file.getName(), Long.parseLong(owner.getName())));
		return documents;
	}

	public String getDocumentUrl(long ownerUserId, String sessionId, String documentName) throws SessionException,
			ProjectIOException {
		session(sessionId);
		File file = new File(dir, "documents/" + ownerUserId + "/" + documentName);
		if (!file.isFile())
			throw new ProjectIOException("No document " + documentName + " of user " + ownerUserId);
		return file.toURI().toString();
	}

	public TransactionalTransferData startGetCompanyTransaction(String sessionId, boolean compressed)
			throws SessionException, TransactionException {
		session(sessionId);
		try {
			String id = UUID.randomUUID().toString();
			transfers.put(id, compressed ? gzip(companyBytes()) : companyBytes());
			return new TransactionalTransferData(id, 0, new byte[0]);
		} catch (Exception e) {
			throw new TransactionException(e.toString());
		}
	}

	public TransactionalTransferData retrieveDataPart(String sessionId, TransactionalTransferData getCompanyTransfer)
			throws SessionException, TransactionException {
		session(sessionId);
		byte[] data = transfers.get(getCompanyTransfer.getId());
		if (data == null)
			throw new TransactionException("No transfer " + getCompanyTransfer.getId());
		int start = (int) getCompanyTransfer.getOffset() + getCompanyTransfer.getData().length;
		int end = Math.min(start + PART_SIZE, data.length);
		return new TransactionalTransferData(getCompanyTransfer.getId(), start, Arrays.copyOfRange(data, start, end));
	}

	public void closeGetCompanyTransaction(String sessionId, TransactionalTransferData getCompanyTransfer)
			throws SessionException {
		session(sessionId);
		transfers.remove(getCompanyTransfer.getId());
	}

	private Session session(String sessionId) throws SessionException {
		Session session = sessions.get(sessionId);
		if (session == null)
			throw new SessionException("Unknown session");
		return session;
	}

	/**
	 * The company file, first made from the new company that File > New opens.
	 */
	private byte[] companyBytes() throws Exception {
		File file = new File(dir, "company.xml");
		if (!file.exists()) {
			dir.mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				new SwingCompanyLoader().write(CompanyDocument.createCompany(), out, false);
			}
		}
		return Files.readAllBytes(file.toPath());
	}

	private static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
			out.write(data);
		}
		return bytes.toByteArray();
	}

	private Properties load(String name) throws ProjectIOException {
		Properties properties = new Properties();
		File file = new File(dir, name);
		if (file.exists())
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				throw failure(e);
			}
		return properties;
	}

	/**
	 * Sets or, for null, removes a setting of the session's user.
	 */
	private void saveSetting(Session session, String key, String value) throws ProjectIOException {
		Properties settings = load("user-settings.properties");
		if (value == null)
			settings.remove(session.user.getId() + "." + key);
		else
			settings.setProperty(session.user.getId() + "." + key, value);
		dir.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(dir, "user-settings.properties"))) {
			settings.store(out, null);
		} catch (IOException e) {
			throw failure(e);
		}
	}

	private ProjectIOException failure(IOException e) {
		return new ProjectIOException("Server folder " + dir + ": " + e);
	}
}
