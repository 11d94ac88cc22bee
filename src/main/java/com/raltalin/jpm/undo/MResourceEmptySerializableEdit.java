/*
 * Pairs an old and a new material resource and turns them into a serial record, with the old
 * resource's position in its owner's material list fixed at construction. Undo and redo do nothing
 * and do not call super, so only the serial form carries the change.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Resource;
import com.raltalin.jpm.undo.serial.SerialMResourceEmptySerializableEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;

public class MResourceEmptySerializableEdit extends AbstractUndoableEdit implements SerializableEditCreator {
	
	private static final long serialVersionUID = 1L;
	private Resource oldResource;
	private Resource newResource;
	private String id;
	private int oldIndex;

	public MResourceEmptySerializableEdit(Resource oldResource, Resource newResource, String id) {
		this.oldResource = oldResource;
		this.newResource = newResource;
		this.id = id;
		// Index is captured at construction, so the serial edit gets the position the old resource
		// held then. oldResource must have an owner.
		oldIndex = oldResource.getOwner().getMaterialResourceIndex(oldResource);
		LOGGER.log("Action: " + id + " - material resource empty serializable edit - resource: " + newResource.getName());
	}

	public SerializableEdit createSerializableEdit() {
		return new SerialMResourceEmptySerializableEdit(oldIndex, oldResource, newResource, id);
	}
	
	public void undo() throws CannotUndoException {}

	public void redo() throws CannotUndoException {}
}
