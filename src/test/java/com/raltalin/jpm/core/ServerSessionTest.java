package com.raltalin.jpm.core;

import com.raltalin.jpm.common.JpmServer;
import com.raltalin.jpm.common.ServerResponse;
import com.raltalin.jpm.common.SessionException;
import com.raltalin.jpm.common.gwt.ServerVersion;
import com.raltalin.jpm.core.remoteClient.SwingJpmServerStub;
import com.raltalin.jpm.dB.xml.SwingCompanyLoader;
import com.raltalin.jpm.undo.SerializableEdit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.ServiceLoader;

import static org.junit.Assert.*;

/**
 * A session with the project server, through SwingJpmServerStub and the stand-in server that the
 * ServiceLoader finds, kept in a temporary folder.
 */
public class ServerSessionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private SwingJpmServerStub server;

	/**
	 * A change in its serial form: plain values only.
	 */
	static class RenameEdit implements SerializableEdit {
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
		Files.write(new File(folder.getRoot(), "users.properties").toPath(), "alice=7:secret\n".getBytes());
		System.setProperty("jpm.server.dir", folder.getRoot().getPath());
		server = new SwingJpmServerStub(ServiceLoader.load(JpmServer.class).iterator().next());
		SessionManager.getInstance().expireCrtSession();
	}

	@After
	public void tearDown() {
		System.clearProperty("jpm.server.dir");
	}

	private String connect() throws Exception {
		assertEquals("1", server.versionHandshake("1.0", Arrays.asList("1"), "1").getCommVersion());
		ServerResponse response = server.authenticate("1.0", Arrays.asList("1"), "1", "alice", "secret");
		assertEquals(7, response.getUser().getId());
		return response.getSessionId();
	}

	@Test
	public void sessionLoadsSendsChangesAndEndsOnDisconnect() throws Exception {
		String session = connect();
		Company company = new SwingCompanyLoader().read(new ByteArrayInputStream(server.getCompanyData(session)));
		Task project = company.getCurrentTask();
		assertSame(company.getRootTask(), project.getParent());

		List<SerializableEdit> edits = Arrays.<SerializableEdit>asList(new RenameEdit(project.getUniqueId(), "Renamed"));
		assertEquals(1, server.applyEditChanges(edits, "rename the project", session).getVersion());
		List<ServerVersion> history = server.readFromHistory(session);
		assertEquals(1, history.size());
		assertEquals(1, history.get(0).getVersion());
		assertEquals("alice", history.get(0).getUser().getName());
		assertEquals("rename the project", history.get(0).getComment());

		server.disconnect(session);
		SessionException refused = assertThrows(SessionException.class, () -> server.getCompanyData(session));
		assertEquals("Session expired !", refused.getMessage());
	}

	@Test
	public void idleSessionExpires() throws Exception {
		String session = connect();
		server.getUserInfo(session);
		SessionManager.getInstance().lastTouch -= SessionManager.TIME_OUT + 1;
		SessionException refused = assertThrows(SessionException.class, () -> server.readFromHistory(session));
		assertEquals("Session expired !", refused.getMessage());
	}

	@Test
	public void wrongPasswordIsRefused() {
		SessionException refused = assertThrows(SessionException.class,
				() -> server.authenticate("1.0", Arrays.asList("1"), "1", "alice", "wrong"));
		assertEquals("Unknown user or wrong password", refused.getMessage());
		assertTrue(SessionManager.getInstance().expired());
	}
}
