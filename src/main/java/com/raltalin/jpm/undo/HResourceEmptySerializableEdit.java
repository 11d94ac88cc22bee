/*
 * Marks, without altering data, that a blank row in the human resources table was replaced by a
 * resource, so the step can be serialized along with that row's position. The index comes from the
 * old resource's owner at construction; undo and redo are empty.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Resource;
import com.raltalin.jpm.undo.serial.SerialHResourceEmptySerializableEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;

/**
 * Class handling the empty edit representing a new entry entered in the 
 * human resources table. Used for serialisation purposes
 */
public class HResourceEmptySerializableEdit extends AbstractUndoableEdit implements
				SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Resource oldResource;
	private Resource newResource;
	private String id;
	private static char counter='a';
	public String aId;
	private int oldIndex;
	
	public HResourceEmptySerializableEdit(Resource oldResource, Resource newResource, String id){
		this.oldResource=oldResource;
		this.newResource=newResource;
		this.id=id;
		// Taken once here, so the serialized position is the row index at the moment the edit is
		// created, not when it is later written.
		oldIndex=oldResource.getOwner().getHumanResourceIndex(oldResource);
		LOGGER.log( "Action: " + id +
							  " - human resource empty serializable edit - resource: " + 
							  oldResource.getName() );
	}
	
	@Override
	public SerializableEdit createSerializableEdit() {
		return new SerialHResourceEmptySerializableEdit(oldIndex, oldResource, newResource, id);
	}
	
	@Override
	public void undo() throws CannotUndoException {
		
	}
	
	@Override
	public void redo() throws CannotUndoException {
		
	}
	
}
