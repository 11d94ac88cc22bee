/*
 * Records a resource already inserted into the company at a given index, so undo removes it and
 * redo puts it back at that index through the company's own add and remove methods. The fromPaste
 * flag only feeds the log line and the serial form.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.Resource;
import com.raltalin.jpm.undo.serial.SerialResourceInsertEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoable insert of a resource at an index of the company's list of its kind. The caller has
 * inserted it.
 */
public class ResourceInsertEdit extends AbstractUndoableEdit implements SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Company company;
	protected Resource resource;
	protected int index;
	protected boolean fromPaste;
	protected String id;

	public ResourceInsertEdit(Company company, Resource resource, int index, boolean fromPaste, String id) {
		this.company = company;
		this.resource = resource;
		this.index = index;
		this.fromPaste = fromPaste;
		this.id = id;
		LOGGER.log("Action: " + id + " - resource inserted - resource: " + resource.getName() + " - index: " + index + " from paste: " + fromPaste);
	}

	public SerializableEdit createSerializableEdit() {
		return new SerialResourceInsertEdit(resource, index, fromPaste, id);
	}

	public void undo() throws CannotUndoException {
		// The superclass throws CannotUndoException when the edit was already undone or is dead,
		// so a repeated undo stops before the company is changed.
		super.undo();
		company.removeResource(resource);
	}

	public void redo() throws CannotRedoException {
		super.redo();
		company.addResource(index, resource);
	}
}
