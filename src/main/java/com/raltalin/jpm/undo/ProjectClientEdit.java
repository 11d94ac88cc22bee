/*
 * Records a change of a project's client and switches it back and forth on undo and redo. Either
 * client may be null, and the log prints "null" for a missing one. Only the new client goes into
 * the serial form, so replaying it sets the client without knowing the old one.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Client;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.serial.SerialProjectClientEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ProjectClientEdit extends AbstractUndoableEdit implements SerializableEditCreator {

	
	private static final long serialVersionUID = 1L;
	private Task task;
	private Client oldClient;
	private Client newClient;
	private String id;
	
	public ProjectClientEdit(Task task, Client oldClient, Client newClient, String id) {
		// The name is read only when a new client exists, so a null newClient does not throw here.
		String newClientName = newClient == null? null : newClient.getName();
		this.task = task;
		this.oldClient = oldClient;
		this.newClient = newClient;
		this.id = id;
		LOGGER.log("Action: " + id + " - project client edit - project: " + task.getFullName() + " - old: " + (oldClient != null? oldClient.getName() : "null") + " new: " + (newClient != null? newClientName: "null"));
	}

	@Override
	public SerializableEdit createSerializableEdit() {
		return new SerialProjectClientEdit(task, newClient, id);
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		task.setClient(oldClient);
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		task.setClient(newClient);
	}

}
