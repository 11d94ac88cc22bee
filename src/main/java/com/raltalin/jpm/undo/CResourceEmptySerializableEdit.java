/*
 * Records, without changing any data, that a blank row in the cost resources table was replaced by
 * a filled-in resource, so the step can be written out through createSerializableEdit. The old
 * row's position is captured at construction, and undo and redo do nothing and do not call the
 * base class.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Resource;
import com.raltalin.jpm.undo.serial.SerialCResourceEmptySerializableEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;

/**
 * Class handling the empty edit representing a new entry entered in the cost
 * resources table. Used for serialisation purposes
 */
public class CResourceEmptySerializableEdit extends AbstractUndoableEdit implements
				SerializableEditCreator {
	
	private static final long serialVersionUID = 1L;
	private Resource oldResource;
	private Resource newResource;
	private String id;
	private int oldIndex;

	public CResourceEmptySerializableEdit(Resource oldResource, Resource newResource, String id){
		this.oldResource = oldResource;
		this.newResource = newResource;
		this.id = id;
		// The index is taken once here, so the serialized position is the row index at the moment
		// the edit is created, not when it is later written.
		oldIndex = oldResource.getOwner().getCostResourceIndex(oldResource);
		LOGGER.log( "Action: " + id + " - material resource empty serializable edit - resource: " + newResource.getName() );
	}

	@Override
	public SerializableEdit createSerializableEdit() {
		return new SerialCResourceEmptySerializableEdit(oldIndex, oldResource, newResource, id);
	}

	@Override
	public void undo() throws CannotUndoException {
		
	}

	@Override
	public void redo() throws CannotUndoException {
		
	}

}
