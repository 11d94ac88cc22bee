/*
 * Drives a server session end to end through SwingJpmServerStub wrapped around the first JpmServer
 * that the ServiceLoader finds, with the server's files in a temporary folder named by the
 * jpm.server.dir property. Most tests first connect (version handshake, then authentication) and
 * then check what the session allows: loading the company, sending edits and reading history,
 * refusal after a disconnect or after idle time, and the licence limits read from company.xml.
 * setUp expires any current session of the shared SessionManager singleton, so no login carries
 * over between tests. One test checks only ServerActions.unsentEdits against an undo manager.
 */
package com.raltalin.jpm.core;

import com.raltalin.jpm.CompanyDocument;
import com.raltalin.jpm.common.JpmServer;
import com.raltalin.jpm.common.ServerResponse;
import com.raltalin.jpm.common.SessionException;
import com.raltalin.jpm.common.gwt.ServerVersion;
import com.raltalin.jpm.common.gwt.charge.LicenseLimits;
import com.raltalin.jpm.common.gwt.exception.LicenseException;
import com.raltalin.jpm.common.gwt.exception.TrialExpiredException;
import com.raltalin.jpm.core.remoteClient.SwingJpmServerStub;
import com.raltalin.jpm.dB.xml.SwingCompanyLoader;
import com.raltalin.jpm.ui.component.ServerActions;
import com.raltalin.jpm.undo.ExtendedUndoManager;
import com.raltalin.jpm.undo.SerializableEdit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.ServiceLoader;
import java.util.Set;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

import static org.junit.Assert.*;

/**
 * A session with the project server, through SwingJpmServerStub and the stand-in server that the
 * ServiceLoader finds, kept in a temporary folder.
 */
public class ServerSessionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Created in setUp only after jpm.server.dir points at this test's own folder.
	 */
	private SwingJpmServerStub server;

	/**
	 * A change in its serial form: plain values only.
	 */
	static class RenameEdit implements SerializableEdit {
		/**
		 * Holds only a long and a String, so the edit serializes with no object references; the
		 * task is named by its unique id.
		 */
		private static final long serialVersionUID = 1L;
		long taskUniqueId;
		String name;

		RenameEdit(long taskUniqueId, String name) {
			this.taskUniqueId = taskUniqueId;
			this.name = name;
		}
	}

	@Before
	public void setUp() throws Exception {
		// Writes the user file before the server is built; it holds one user, whose id 7 connect()
		// asserts.
		Files.write(new File(folder.getRoot(), "users.properties").toPath(), "alice=7:secret\n".getBytes());
		// Must be set before the stub is built on the next line; tearDown clears it so it does not
		// leak into other test classes.
		System.setProperty("jpm.server.dir", folder.getRoot().getPath());
		// Takes the first JpmServer provider on the class path; iterator().next() throws
		// NoSuchElementException if none is registered.
		server = new SwingJpmServerStub(ServiceLoader.load(JpmServer.class).iterator().next());
		// Expires whatever session an earlier test left in the SessionManager singleton, so each
		// test starts logged out.
		SessionManager.getInstance().expireCrtSession();
	}

	@After
	public void tearDown() {
		System.clearProperty("jpm.server.dir");
	}

	/**
	 * Runs the two steps a client needs, in order: the handshake, which must agree on
	 * communication version "1", then authentication. Returns the session id that every later call
	 * takes.
	 */
	private String connect() throws Exception {
		assertEquals("1", server.versionHandshake("1.0", Arrays.asList("1"), "1").getCommVersion());
		ServerResponse response = server.authenticate("1.0", Arrays.asList("1"), "1", "alice", "secret");
		assertEquals(7, response.getUser().getId());
		return response.getSessionId();
	}

	@Test
	public void sessionLoadsSendsChangesAndEndsOnDisconnect() throws Exception {
		String session = connect();
		// The company arrives as XML bytes for SwingCompanyLoader; its current task must sit
		// directly under the root task.
		Company company = new SwingCompanyLoader().read(new ByteArrayInputStream(server.getCompanyData(session)));
		Task project = company.getCurrentTask();
		assertSame(company.getRootTask(), project.getParent());

		List<SerializableEdit> edits = Arrays.<SerializableEdit>asList(new RenameEdit(project.getUniqueId(), "Renamed"));
		// The first change set sent yields version 1, and the history then holds exactly that
		// version with the user and the comment given here.
		assertEquals(1, server.applyEditChanges(edits, "rename the project", session).getVersion());
		List<ServerVersion> history = server.readFromHistory(session);
		assertEquals(1, history.size());
		assertEquals(1, history.get(0).getVersion());
		assertEquals("alice", history.get(0).getUser().getName());
		assertEquals("rename the project", history.get(0).getComment());

		// After disconnect the same session id is refused with the expiry message.
		server.disconnect(session);
		SessionException refused = assertThrows(SessionException.class, () -> server.getCompanyData(session));
		assertEquals("Session expired !", refused.getMessage());
	}

	@Test
	public void idleSessionExpires() throws Exception {
		String session = connect();
		server.getUserInfo(session);
		// Shifting lastTouch back by TIME_OUT + 1 ms puts it just past the time-out without
		// waiting, so the next call is refused as expired.
		SessionManager.getInstance().lastTouch -= SessionManager.TIME_OUT + 1;
		SessionException refused = assertThrows(SessionException.class, () -> server.readFromHistory(session));
		assertEquals("Session expired !", refused.getMessage());
	}

	@Test
	public void wrongPasswordIsRefused() {
		SessionException refused = assertThrows(SessionException.class,
				() -> server.authenticate("1.0", Arrays.asList("1"), "1", "alice", "wrong"));
		assertEquals("Unknown user or wrong password", refused.getMessage());
		// A failed login leaves no current session behind.
		assertTrue(SessionManager.getInstance().expired());
	}

	@Test
	public void anEditMadeAfterAnUndoIsNotSent() {
		ExtendedUndoManager undoManager = new ExtendedUndoManager();
		// The first edit is recorded as sent; after the undo, a new edit is added, and unsentEdits
		// must then list only that new edit, not the undone one.
		undoManager.addEdit(new AbstractUndoableEdit());
		Set<UndoableEdit> sent = new HashSet<UndoableEdit>();
		sent.addAll(ServerActions.unsentEdits(undoManager, sent));
		undoManager.undo();
		UndoableEdit edit = new AbstractUndoableEdit();
		undoManager.addEdit(edit);
		assertEquals(Arrays.asList(edit), ServerActions.unsentEdits(undoManager, sent));
	}

	@Test
	public void licenceLimitsRefuseTheLogin() throws Exception {
		Company company = CompanyDocument.createCompany();
		// The expiry date is one day (86400000 ms) in the past, with room for 9 tasks, 9 projects
		// and 1 user.
		company.setLicenseLimits(new LicenseLimits(9, 9, 1, new Date(System.currentTimeMillis() - 86400000L)));
		File file = new File(folder.getRoot(), "company.xml");
		// The server takes the limits from this company.xml, so the next connect fails on the
		// expired date.
		new SwingCompanyLoader().write(company, new FileOutputStream(file), false);
		assertThrows(TrialExpiredException.class, this::connect);

		// With no expiry date, the same company lets the one user in.
		company.getLicenseLimits().setLicenseExpireDate(null);
		new SwingCompanyLoader().write(company, new FileOutputStream(file), false);
		connect();
		// Appending a second user makes two users against a limit of one, so even the first user's
		// login is now refused with the user-count message.
		Files.write(new File(folder.getRoot(), "users.properties").toPath(), "bob=8:pw\n".getBytes(), StandardOpenOption.APPEND);
		assertEquals("The licence allows 1 users", assertThrows(LicenseException.class, this::connect).getMessage());
	}
}
