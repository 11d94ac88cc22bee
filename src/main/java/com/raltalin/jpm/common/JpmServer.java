package com.raltalin.jpm.common;

import com.raltalin.jpm.common.datatransfer.TransactionalTransferData;
import com.raltalin.jpm.common.gwt.ServerVersion;
import com.raltalin.jpm.common.gwt.User;
import com.raltalin.jpm.common.gwt.document.Document;
import com.raltalin.jpm.common.gwt.exception.LicenseException;
import com.raltalin.jpm.common.gwt.exception.ProjectIOException;
import com.raltalin.jpm.common.gwt.exception.TransactionException;
import com.raltalin.jpm.common.gwt.exception.TrialExpiredException;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.undo.SerializableEdit;

import java.util.List;
import java.util.Map;

/**
 * The JPM project server: logins and sessions, the shared company, its history of change sets,
 * the users' documents and settings.
 */
public interface JpmServer {

	/**
	 * Agrees the communication version; null in the answer when none is shared.
	 */
	ServerVersions versionHandshake(String appVersion, List<String> knownCommVersions, String preferredCommVersion);

	ServerVersions versionHandshake(String sessionId, String appVersion, List<String> knownCommVersions,
			String preferredCommVersion) throws TransactionException, SessionException, ProjectIOException;

	/**
	 * Opens a session for the user; a refused login throws with the reason.
	 */
	ServerResponse authenticate(String version, List<String> knownVersions, String preferredVersion,
			String username, String password) throws SessionException, LicenseException, TransactionException,
			ProjectIOException, TrialExpiredException;

	void disconnect(String sessionId) throws Exception, TransactionException;

	User getUserInfo(String sessionId) throws SessionException, TransactionException, ProjectIOException;

	User getUser(long userId, String sessionId) throws Exception, SessionException, TransactionException;

	Map<String, String> getSessionProperties(String sessionId) throws SessionException, TransactionException,
			ProjectIOException;

	void setUserDefaultProject(Long defaultProjectId, String sessionId) throws SessionException,
			TransactionException, ProjectIOException;

	void setExternalURL(String sessionId, String url) throws SessionException;

	/**
	 * The company file's bytes.
	 */
	byte[] getCompanyData(String sessionId) throws Exception, SessionException, TransactionException;

	byte[] getSerialCompany();

	/**
	 * The company file's bytes, gzip-compressed.
	 */
	byte[] getCompressedCompany();

	/**
	 * Applies a change set (the serialized list of edits) and answers the new version.
	 */
	ServerResult applyEditChanges(byte[] changes, String comment, String sessionId) throws Exception,
			SessionException, TransactionException;

	ServerResult applyEditChanges(List<SerializableEdit> edits, String comment, String sessionId)
			throws Exception, SessionException, TransactionException;

	List<ServerVersion> readFromHistory(String sessionId) throws Exception, SessionException, TransactionException;

	/**
	 * The company file's bytes as they were at that version.
	 */
	byte[] getVersion(long version, String sessionId) throws SessionException, TransactionException,
			ProjectIOException;

	Company readVersion(long version, String sessionId) throws Exception, SessionException, TransactionException;

	List<Document> getDocuments(String sessionId) throws SessionException, ProjectIOException, TransactionException;

	String getDocumentUrl(long ownerUserId, String sessionId, String documentName) throws SessionException,
			ProjectIOException, TransactionException;

	/**
	 * Starts a transfer of the company file in parts; the answer has no bytes yet.
	 */
	TransactionalTransferData startGetCompanyTransaction(String sessionId, boolean compressed)
			throws SessionException, TransactionException;

	/**
	 * The part after the one given; an empty part once all bytes are sent.
	 */
	TransactionalTransferData retrieveDataPart(String sessionId, TransactionalTransferData getCompanyTransfer)
			throws SessionException, TransactionException;

	void closeGetCompanyTransaction(String sessionId, TransactionalTransferData getCompanyTransfer)
			throws SessionException, TransactionException;
}
