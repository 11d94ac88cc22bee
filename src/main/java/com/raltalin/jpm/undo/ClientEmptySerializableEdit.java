/*
 * Marks, without changing any data, that a blank row in the client table was replaced by a client,
 * so the step can be serialized with the row's position. The index is taken once in the
 * constructor; undo and redo are empty and do not call the base class.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Client;
import com.raltalin.jpm.undo.serial.SerialClientEmptySerializableEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Class handling the empty edit representing a new entry entered in the client
 * table Used for serialisation purposes
 */
public class ClientEmptySerializableEdit extends AbstractUndoableEdit implements
		SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Client oldClient;
	private Client newClient;
	private String id;
	private int oldIndex;

	public ClientEmptySerializableEdit(Client oldClient, Client newClient, String id) {
		this.oldClient = oldClient;
		this.newClient = newClient;
		this.id = id;
		// Looked up through the old client's owner at construction time; this stored value is what
		// the serial form receives.
		this.oldIndex = oldClient.getOwner().getClientIndex(oldClient);
		LOGGER.log( "Action: " + id +
				" - client empty serializable edit - " + oldClient.getName() );
	}

	@Override
	public SerializableEdit createSerializableEdit() {
		return new SerialClientEmptySerializableEdit(oldIndex, oldClient, newClient, id);
	}

	@Override
	public void undo() throws CannotUndoException {

	}

	@Override
	public void redo() throws CannotRedoException {

	}

}
