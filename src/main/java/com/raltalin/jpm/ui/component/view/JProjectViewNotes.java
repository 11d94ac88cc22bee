/*
 * Edits one project's notes and its list of links side by side. setProject loads the notes text
 * and the link list from the task. Typed notes go back to the task only through applyNotes, which
 * runs when the text area loses focus or before another project is shown. Adding or deleting a
 * link changes the task's list directly, records a matching undoable edit on the manager given
 * with the project, and then refills the list from the task.
 */
package com.raltalin.jpm.ui.component.view;

import com.raltalin.jpm.core.Link;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.i18n.I18nTexts;
import com.raltalin.jpm.undo.LinkDeleteEdit;
import com.raltalin.jpm.undo.LinkInsertEdit;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.undo.UndoManager;

/**
 * The project's notes, and its links, which can be added and deleted.
 */
public class JProjectViewNotes extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * The task shown. When it is null, the notes are empty, the list holds no links and both
	 * buttons return at once.
	 */
	private Task project;
	private UndoManager undoManager;
	private JTextArea notes = new JTextArea();
	JList<Link> links = new JList<Link>();
	JButton add = new JButton(I18nTexts.I18N_RP.getString("other.add"));
	JButton delete = new JButton(I18nTexts.I18N_RP.getString("other.delete"));

	public JProjectViewNotes() {
		super(new GridLayout(1, 2));
		notes.setLineWrap(true);
		notes.setWrapStyleWord(true);
		notes.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				applyNotes();
			}
		});
		JPanel notesPanel = new JPanel(new BorderLayout());
		notesPanel.setBorder(BorderFactory.createTitledBorder(I18nTexts.I18N_RP.getString("project.notes")));
		notesPanel.add(new JScrollPane(notes), BorderLayout.CENTER);
		add(notesPanel);

		add.addActionListener(e -> addLink());
		delete.addActionListener(e -> deleteLink());
		JPanel buttons = new JPanel();
		buttons.add(add);
		buttons.add(delete);
		JPanel linksPanel = new JPanel(new BorderLayout());
		linksPanel.setBorder(BorderFactory.createTitledBorder(I18nTexts.I18N_RP.getString("project.links")));
		linksPanel.add(new JScrollPane(links), BorderLayout.CENTER);
		linksPanel.add(buttons, BorderLayout.SOUTH);
		add(linksPanel);
	}

	/**
	 * Shows the project; notes typed for another project shown before are applied to that one
	 * first.
	 * @param readOnly always false in this program: the notes and links can be changed
	 */
	public void setProject(Task project, boolean readOnly, UndoManager undoManager) {
		// applyNotes reads this.project, so it must run before the assignment below. That way the
		// typed text goes into the project shown until now, and only when the project really
		// changes.
		if (project != this.project)
			applyNotes();
		this.project = project;
		this.undoManager = undoManager;
		notes.setText(project == null ? "" : project.getNotes());
		showLinks();
	}

	private void showLinks() {
		// Copies the links into an array, so the list does not follow later changes to the task's
		// links until this runs again.
		links.setListData(project == null ? new Link[0] : project.getLinks().toArray(new Link[0]));
	}

	private void applyNotes() {
		// Null notes compare as empty text, so focusing and leaving the area of a task without
		// notes does not set them to an empty string. Unlike link changes, this change is not
		// recorded on the undo manager.
		if (project != null && !notes.getText().equals(project.getNotes() == null ? "" : project.getNotes()))
			project.setNotes(notes.getText());
	}

	/**
	 * Asks the link's name and address and adds it at the end.
	 */
	private void addLink() {
		if (project == null)
			return;
		String name = JOptionPane.showInputDialog(this, I18nTexts.I18N_RP.getString("project.link.name"));
		// A cancelled dialog returns null. A blank name is rejected too, while any address that is
		// not cancelled is accepted, even an empty one.
		if (name == null || name.trim().length() == 0)
			return;
		String address = JOptionPane.showInputDialog(this, I18nTexts.I18N_RP.getString("project.link.address"));
		if (address == null)
			return;
		Link link = new Link(name, address);
		// The link is appended at the current size, e.g. index 3 when there are three links. The
		// same index goes into the edit, so undo can take the link out there.
		int index = project.getLinks().size();
		project.addLinkAt(index, link);
		undoManager.addEdit(new LinkInsertEdit(project, link, index, "project.link.insert"));
		showLinks();
	}

	private void deleteLink() {
		// The list index equals the task's link index because showLinks copies the links in order;
		// -1 means nothing is selected.
		int index = links.getSelectedIndex();
		if (project == null || index < 0)
			return;
		Link link = project.getLinks().get(index);
		// The link is read before removal so the edit can put it back at the same index.
		project.removeLinkAt(index);
		undoManager.addEdit(new LinkDeleteEdit(project, link, index, "project.link.delete"));
		showLinks();
	}
}
