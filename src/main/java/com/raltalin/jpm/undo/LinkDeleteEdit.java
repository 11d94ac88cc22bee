/*
 * Records the removal of a link from a task at a known position so it can be reversed. Undo puts
 * the same Link object back at the stored index, and redo removes whatever sits at that index, so
 * the task's link list must be in the state it had when the link was deleted.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Link;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.serial.SerialLinkDeleteEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class LinkDeleteEdit extends AbstractUndoableEdit implements SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Task task;
	private Link link;
	private int index;
	private String id;
		
	public LinkDeleteEdit(Task project, Link link, int index, String id) {
		this.task  = project;
		this.link = link;
		this.index = index;
		this.id = id;
		LOGGER.log("Action: " + id + " - link deleted - " + link.getName());
	}
	
	public SerializableEdit createSerializableEdit() {
		return new SerialLinkDeleteEdit(task, link, index, id);
	}

	public void undo() throws CannotUndoException {
		// super.undo() throws CannotUndoException when the edit cannot be undone, before the link
		// list is touched.
		super.undo();
		task.addLinkAt(index, link);
	}

	public void redo() throws CannotRedoException {
		super.redo();
		task.removeLinkAt(index);
	}
}
