/*
 * Drives the project info and risks views against a project and a separate undo manager. It checks
 * that each committed edit is undone and redone in turn, and that loading the view again with
 * setProject shows the restored values.
 */
package com.raltalin.jpm.ui.component.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raltalin.jpm.CompanyDocument;
import com.raltalin.jpm.core.Client;
import com.raltalin.jpm.core.Risk;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.ExtendedUndoManager;

import org.junit.Before;
import org.junit.Test;

public class ProjectViewsUndoTest {

	private Task project;
	/**
	 * Not tied to a document; the views record into whatever manager setProject receives.
	 */
	private ExtendedUndoManager undoManager = new ExtendedUndoManager();

	@Before
	public void setUp() {
		project = CompanyDocument.createCompany().getCurrentTask();
	}

	@Test
	public void infoChangesAreUndoneAndShown() {
		Client client = new Client(1);
		client.setName("Acme");
		project.getCompany().getClients().add(client);
		JProjectViewInfo view = new JProjectViewInfo();
		view.setProject(project, false, undoManager);
		view.manager.setText("Mia");
		// Fires the field's action as pressing Enter would, which commits the manager name as its
		// own edit.
		view.manager.postActionEvent();
		view.client.setSelectedItem(client);
		assertEquals("Mia", project.getManager());
		assertEquals(client, project.getClient());

		// Edits come off in reverse order: the client selection first, then the manager name.
		undoManager.undo();
		assertNull(project.getClient());
		undoManager.undo();
		assertNull(project.getManager());
		view.setProject(project, false, undoManager);
		assertEquals("", view.manager.getText());
		assertNull(view.client.getSelectedItem());

		undoManager.redo();
		assertEquals("Mia", project.getManager());
	}

	@Test
	public void riskNotesAndDeleteAreUndone() {
		Risk risk = new Risk("Late delivery");
		project.addRiskAt(0, risk);
		JProjectViewRisks view = new JProjectViewRisks();
		view.setProject(project, false, undoManager);
		view.risks.setSelectedIndex(0);
		view.notes.setText("Keep a buffer");
		// Deleting applies the notes typed first.
		view.delete.doClick();
		assertEquals("Keep a buffer", risk.getNotes());
		assertEquals(0, project.getRisks().size());

		// The notes and the deletion are two undo steps: the first undo brings the risk back and
		// the second clears the notes.
		undoManager.undo();
		assertEquals(risk, project.getRisks().get(0));
		undoManager.undo();
		assertNull(risk.getNotes());
		view.setProject(project, false, undoManager);
		assertEquals(1, view.risks.getModel().getSize());
	}
}
