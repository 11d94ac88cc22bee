/*
 * Records the addition of a link to a task at a given position: undo removes the entry at that
 * index and redo puts the same Link back there. The serial form carries the task, link and id but
 * not the index.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Link;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.serial.SerialLinkInsertEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class LinkInsertEdit extends AbstractUndoableEdit implements SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Task task;
	private Link link;
	private int index;
	private String id;
	

	public LinkInsertEdit(Task project, Link link, int index, String id) {
		this.task  = project;
		this.link = link;
		this.index = index;
		this.id = id;
		LOGGER.log("Action: " + id + " - link inserted - " + link.getName());
	}
	
	public SerializableEdit createSerializableEdit() {
		return new SerialLinkInsertEdit(task, link, id);
	}

	public void undo() throws CannotUndoException {
		super.undo();
		// Removes by position, not by object, so this index must still hold the inserted link when
		// undo runs.
		task.removeLinkAt(index);
	}

	public void redo() throws CannotRedoException {
		super.redo();
		task.addLinkAt(index, link);
	}
}
