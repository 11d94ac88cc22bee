/*
 * Wraps another JpmServer and forwards every call to it, adding client-side session bookkeeping
 * through the SessionManager singleton. Most session-bound calls first ask the manager whether the
 * session has expired; if so they throw SessionException without contacting the delegate.
 * Otherwise they forward the arguments unchanged, call touch() on the manager once the delegate
 * has returned, and hand back the delegate's result. Login, the session-less handshake and the two
 * company-byte getters skip the expiry check but still touch. disconnect is the one call that ends
 * the session instead of touching it.
 */
package com.raltalin.jpm.core.remoteClient;

import com.raltalin.jpm.common.JpmServer;
import com.raltalin.jpm.common.ServerResponse;
import com.raltalin.jpm.common.ServerResult;
import com.raltalin.jpm.common.ServerVersions;
import com.raltalin.jpm.common.SessionException;
import com.raltalin.jpm.common.datatransfer.TransactionalTransferData;
import com.raltalin.jpm.common.gwt.ServerVersion;
import com.raltalin.jpm.common.gwt.User;
import com.raltalin.jpm.common.gwt.document.Document;
import com.raltalin.jpm.common.gwt.exception.LicenseException;
import com.raltalin.jpm.common.gwt.exception.ProjectIOException;
import com.raltalin.jpm.common.gwt.exception.TransactionException;
import com.raltalin.jpm.common.gwt.exception.TrialExpiredException;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.SessionManager;
import com.raltalin.jpm.undo.SerializableEdit;

import java.util.List;
import java.util.Map;

public class SwingJpmServerStub implements JpmServer
{
   /**
    * Delegate that receives every forwarded call; set once in the constructor and never replaced.
    */
   private JpmServer serverInterface;

   public SwingJpmServerStub(JpmServer serverInterface)
   {
      this.serverInterface = serverInterface;
   }

   /**
    * Runs after a delegate call has returned without an exception, so a call that throws never
    * reaches it.
    */
   private void touch()
   {
      SessionManager.getInstance().touch();
   }

   /**
    * The answer comes from the shared SessionManager, not from the sessionId argument, so all
    * sessionId values passed through this stub get the same answer.
    */
   private boolean sessionExpired()
   {
      return SessionManager.getInstance().expired();
   }

   @Override
   public void setUserDefaultProject(Long defaultProjectId, String sessionId) throws SessionException,
         TransactionException, ProjectIOException
   {
      // Checked before forwarding so an expired session fails locally with SessionException and
      // the delegate is never called; the delegate's own exceptions pass through unchanged.
      if (sessionExpired())
         throw new SessionException("Session expired !");

      serverInterface.setUserDefaultProject(defaultProjectId, sessionId);
      // Placed after the delegate call, so a failed or throwing call leaves the manager untouched.
      touch();
   }

   @Override
   public ServerResponse authenticate(String version, List<String> knownVersions, String preferredVersion,
         String username, String password) throws SessionException, LicenseException, TransactionException,
         ProjectIOException, TrialExpiredException
   {
      // No expiry check here because this call is how a session is obtained; the touch afterwards
      // runs only if authentication returns without throwing.
      ServerResponse result = serverInterface.authenticate(version, knownVersions, preferredVersion, username, password);
      touch();

      return result;
   }

   @Override
   public byte[] getCompanyData(String sessionId) throws Exception, SessionException, TransactionException
   {
      if (sessionExpired())
         throw new SessionException("Session expired !");

      byte[] result = serverInterface.getCompanyData(sessionId);
      touch();

      return result;
   }

   @Override
   public ServerResult applyEditChanges(byte[] changes, String comment, String sessionId) throws Exception,
         SessionException, TransactionException
   {
      if (sessionExpired())
         throw new SessionException("Session expired !");

      ServerResult result = serverInterface.applyEditChanges(changes, comment, sessionId);
      touch();

      return result;
   }

   @Override
   public ServerResult applyEditChanges(List<SerializableEdit> edits, String comment, String sessionId)
         throws Exception, SessionException, TransactionException
   {
      if (sessionExpired())
         throw new SessionException("Session expired !");

      ServerResult result = serverInterface.applyEditChanges(edits, comment, sessionId);
      touch();

      return result;
   }

   @Override
   public ServerVersions versionHandshake(String appVersion, List<String> knownCommVersions, String preferredCommVersion)
   {
      // Takes no session id and is forwarded even when the manager reports the session expired.
      ServerVersions result = serverInterface.versionHandshake(appVersion, knownCommVersions, preferredCommVersion);
      touch();

      return result;
   }

   @Override
   public ServerVersions versionHandshake(String sessionId, String appVersion, List<String> knownCommVersions,
         String preferredCommVersion) throws TransactionException, SessionException, ProjectIOException
   {
      // Unlike the overload above, this variant carries a session id and is refused once the
      // manager reports expiry.
      if (sessionExpired())
         throw new SessionException("Session expired !");

      ServerVersions result = serverInterface.versionHandshake(sessionId, appVersion, knownCommVersions, preferredCommVersion);
      touch();

      return result;
   }

   @Override
   public User getUserInfo(String sessionId) throws SessionException, TransactionException, ProjectIOException
   {
      if (sessionExpired())
         throw new SessionException("Session expired !");

      User result = serverInterface.getUserInfo(sessionId);
      touch();

      return result;
   }

   @Override
   public void disconnect(String sessionId) throws Exception, TransactionException
   {
      // The delegate is called first; if it throws, expireCrtSession is skipped and the local
      // session stays as it was.
      serverInterface.disconnect(sessionId);
      // Ends the current session locally instead of touching it, so later guarded calls throw
      // SessionException until a new session exists.
      SessionManager.getInstance().expireCrtSession();
   }

   @Override
   public Map<String, String> getSessionProperties(String sessionId) throws SessionException, TransactionException,
         ProjectIOException
   {
      if (sessionExpired())
         throw new SessionException("Session expired !");

      Map<String, String> result = serverInterface.getSessionProperties(sessionId);
      touch();

      return result;
   }

   @Override
   public List<ServerVersion> readFromHistory(String sessionId) throws Exception, SessionException, TransactionException
   {
      if (sessionExpired())
         throw new SessionException("Session expired !");

      List<ServerVersion> result = serverInterface.readFromHistory(sessionId);
      touch();

      return result;
   }

   @Override
   public byte[] getVersion(long version, String sessionId) throws SessionException, TransactionException,
         ProjectIOException
   {
      if (sessionExpired())
         throw new SessionException("Session expired !");

      byte[] result = serverInterface.getVersion(version, sessionId);
      touch();

      return result;
   }

   @Override
   public List<Document> getDocuments(String sessionId) throws SessionException, ProjectIOException, TransactionException
   {
      if (sessionExpired())
         throw new SessionException("Session expired !");

      List<Document> result = serverInterface.getDocuments(sessionId);
      touch();

      return result;
   }

   @Override
   public String getDocumentUrl(long ownerUserId, String sessionId, String documentName) throws SessionException,
         ProjectIOException, TransactionException
   {
      if (sessionExpired())
         throw new SessionException("Session expired !");

      String result = serverInterface.getDocumentUrl(ownerUserId, sessionId, documentName);
      touch();

      return result;
   }

   @Override
   public void setExternalURL(String sessionId, String url) throws SessionException
   {
      if (sessionExpired())
         throw new SessionException("Session expired !");

      serverInterface.setExternalURL(sessionId, url);
      touch();
   }

   @Override
   public byte[] getSerialCompany()
   {
      // Takes no session id and has no expiry check, yet still touches the manager after a
      // successful return.
      byte[] result = serverInterface.getSerialCompany();
      touch();

      return result;
   }

   @Override
   public byte[] getCompressedCompany()
   {
      // Same pattern as getSerialCompany: no guard, forward, then touch.
      byte[] result = serverInterface.getCompressedCompany();
      touch();

      return result;
   }

   @Override
   public Company readVersion(long version, String sessionId) throws Exception, SessionException, TransactionException
   {
      if (sessionExpired())
         throw new SessionException("Session expired !");

      Company result = serverInterface.readVersion(version, sessionId);
      touch();

      return result;
   }

   @Override
   public User getUser(long userId, String sessionId) throws Exception, SessionException, TransactionException
   {
      if (sessionExpired())
         throw new SessionException("Session expired !");

      User result = serverInterface.getUser(userId, sessionId);
      touch();

      return result;
   }

   @Override
   public TransactionalTransferData startGetCompanyTransaction(String sessionId, boolean compressed)
         throws SessionException, TransactionException
   {
      if (sessionExpired())
         throw new SessionException("Session expired !");

      // Begins a multi-step transfer whose returned object the caller passes to retrieveDataPart
      // and closeGetCompanyTransaction.
      TransactionalTransferData result = serverInterface.startGetCompanyTransaction(sessionId, compressed);
      touch();

      return result;
   }

   @Override
   public TransactionalTransferData retrieveDataPart(String sessionId, TransactionalTransferData getCompanyTransfer)
         throws SessionException, TransactionException
   {
      if (sessionExpired())
         throw new SessionException("Session expired !");

      // Each part is guarded separately, so a session that expires partway through a transfer
      // makes the next part throw before the delegate sees it.
      TransactionalTransferData result = serverInterface.retrieveDataPart(sessionId, getCompanyTransfer);
      touch();

      return result;
   }

   @Override
   public void closeGetCompanyTransaction(String sessionId, TransactionalTransferData getCompanyTransfer)
         throws SessionException, TransactionException
   {
      // The close step is guarded too, so once the manager reports expiry this call throws and the
      // delegate's close is never invoked.
      if (sessionExpired())
         throw new SessionException("Session expired !");

      serverInterface.closeGetCompanyTransaction(sessionId, getCompanyTransfer);
      touch();
   }

}
