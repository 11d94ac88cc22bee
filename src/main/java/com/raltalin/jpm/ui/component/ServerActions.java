/*
 * Drives the session with the project server behind the File menu: connect negotiates a
 * communication version, logs in and opens the company the server returns as a document,
 * sendChanges and versions then work through that session, and disconnect closes it. The stub, the
 * session, the open document and the set of edits already sent are static and shared by all these
 * calls, so there is one session at a time. Every action other than connect fails with a message
 * until a login has succeeded, and every failure is shown in an error dialog instead of being
 * thrown.
 */
package com.raltalin.jpm.ui.component;

import com.raltalin.jpm.CompanyDocument;
import com.raltalin.jpm.SwingCommon;
import com.raltalin.jpm.common.JpmServer;
import com.raltalin.jpm.common.ServerResponse;
import com.raltalin.jpm.common.gwt.ServerVersion;
import com.raltalin.jpm.core.remoteClient.SwingJpmServerStub;
import com.raltalin.jpm.dB.xml.SwingCompanyLoader;
import com.raltalin.jpm.i18n.I18nTexts;
import com.raltalin.jpm.undo.ExtendedUndoManager;
import com.raltalin.jpm.undo.SerializableEdit;
import com.raltalin.jpm.undo.SerializableEditCreator;

import java.io.ByteArrayInputStream;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.ServiceLoader;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.undo.UndoableEdit;

/**
 * The File menu's work with the project server: one session at a time, with its document.
 */
public class ServerActions {

	private static final String APP_VERSION = "1.0";
	/**
	 * Offered in the handshake and at login, with APP_VERSION; the first entry is also passed as
	 * the preferred one.
	 */
	private static final List<String> COMM_VERSIONS = Arrays.asList("1");
	/**
	 * Made on the first connect from the first JpmServer provider that ServiceLoader finds, and
	 * kept for later sessions.
	 */
	private static SwingJpmServerStub server;
	/**
	 * Set by a successful login; checkSession refuses the other actions while it is null.
	 */
	private static ServerResponse session;
	private static CompanyDocument serverDocument;
	/**
	 * The server document's edits that were sent.
	 */
	private static Set<UndoableEdit> sentEdits = new HashSet<UndoableEdit>();

	private static String text(String key) {
		return I18nTexts.I18N_MESSAGES.getString(key);
	}

	private static void show(Exception e) {
		JOptionPane.showMessageDialog(SwingCommon.getApplication(), e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Asks a user name and password, logs in and opens the server's company; a refused login opens
	 * nothing.
	 */
	static void connect() {
		JTextField user = new JTextField();
		JPasswordField password = new JPasswordField();
		Object[] fields = { new JLabel(text("server.user")), user, new JLabel(text("server.password")), password };
		if (JOptionPane.showConfirmDialog(SwingCommon.getApplication(), fields, text("server.connect"),
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		try {
			if (server == null)
				server = new SwingJpmServerStub(ServiceLoader.load(JpmServer.class).iterator().next());
			// A handshake that agrees on no communication version stops here, before the user name
			// and password are sent.
			if (server.versionHandshake(APP_VERSION, COMM_VERSIONS, COMM_VERSIONS.get(0)).getCommVersion() == null)
				throw new Exception(text("server.noCommonVersion"));
			session = server.authenticate(APP_VERSION, COMM_VERSIONS, COMM_VERSIONS.get(0), user.getText(),
					new String(password.getPassword()));
			byte[] data = server.getCompanyData(session.getSessionId());
			serverDocument = new CompanyDocument(new SwingCompanyLoader().read(new ByteArrayInputStream(data)), null);
			serverDocument.setName(MessageFormat.format(text("server.document"), session.getUser().getName()));
			// The new document starts with its own edits, so the ones counted as sent for the
			// previous document no longer apply.
			sentEdits.clear();
			SwingCommon.getProjectDocumentManager().openServer(serverDocument);
		} catch (Exception e) {
			show(e);
		}
	}

	/**
	 * Sends the serial forms of the server document's edits not sent before, with a comment.
	 */
	static void sendChanges() {
		try {
			checkSession();
			// Worked out before the comment is asked, so cancelling that dialog sends nothing and
			// marks nothing as sent.
			List<UndoableEdit> unsent = unsentEdits(serverDocument.getUndoManager(), sentEdits);
			List<SerializableEdit> edits = new ArrayList<SerializableEdit>();
			for (UndoableEdit edit : unsent) {
				// Only edits that can give a serial form go to the server; the others are still
				// marked as sent below.
				if (edit instanceof SerializableEditCreator)
					edits.add(((SerializableEditCreator) edit).createSerializableEdit());
			}
			String comment = JOptionPane.showInputDialog(SwingCommon.getApplication(), text("server.comment"));
			if (comment == null)
				return;
			long version = server.applyEditChanges(edits, comment, session.getSessionId()).getVersion();
			// Marked only after the server has taken them, so a failed send leaves them to be sent
			// next time.
			sentEdits.addAll(unsent);
			JOptionPane.showMessageDialog(SwingCommon.getApplication(), MessageFormat.format(text("server.sent"), version));
		} catch (Exception e) {
			show(e);
		}
	}

	/**
	 * Lists the server's versions; the chosen one opens as another document.
	 */
	static void versions() {
		try {
			checkSession();
			List<ServerVersion> history = server.readFromHistory(session.getSessionId());
			DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
			String[] rows = new String[history.size()];
			for (int i = 0; i < rows.length; i++) {
				ServerVersion version = history.get(i);
				rows[i] = version.getVersion() + " - " + format.format(version.getDate()) + " - "
						+ version.getUser().getName() + " - " + version.getComment();
			}
			Object chosen = JOptionPane.showInputDialog(SwingCommon.getApplication(), text("server.versions"), null,
					JOptionPane.PLAIN_MESSAGE, null, rows, null);
			if (chosen == null)
				return;
			// The chosen row string is mapped back to its version by its index, since the rows
			// follow the history's order.
			ServerVersion version = history.get(Arrays.asList(rows).indexOf(chosen));
			CompanyDocument document = new CompanyDocument(server.readVersion(version.getVersion(), session.getSessionId()), null);
			document.setName(MessageFormat.format(text("server.version"), version.getVersion()));
			SwingCommon.getProjectDocumentManager().openServerVersion(document);
		} catch (Exception e) {
			show(e);
		}
	}

	/**
	 * Ends the session and closes its document; the stub refuses the session's calls from then on.
	 */
	static void disconnect() {
		try {
			checkSession();
			SwingCommon.getProjectDocumentManager().closeServer(serverDocument);
			server.disconnect(session.getSessionId());
		} catch (Exception e) {
			show(e);
		}
	}

	/**
	 * The edits of the undo manager's done part that are not among the sent ones.
	 */
	public static List<UndoableEdit> unsentEdits(ExtendedUndoManager undoManager, Set<UndoableEdit> sent) {
		List<UndoableEdit> done = undoManager.getEdits();
		// The done part runs up to and including the edit an undo would take back: for edits [a,
		// b, c] with b next to undo, indexOf gives 1 and the sublist is [a, b]. When that edit is
		// not found, indexOf gives -1 and the list is empty.
		done = new ArrayList<UndoableEdit>(done.subList(0, done.indexOf(undoManager.getEditToBeUndone()) + 1));
		// Continuing the example, with a already sent, [a, b] becomes [b].
		done.removeAll(sent);
		return done;
	}

	private static void checkSession() throws Exception {
		if (session == null)
			throw new Exception(text("server.notConnected"));
	}
}
