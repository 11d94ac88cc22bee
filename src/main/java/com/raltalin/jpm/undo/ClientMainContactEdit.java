/*
 * Undo step for changing which contact is a client's main contact. Undo and redo set the stored
 * old or new contact on the client after the base-class state check, and the serial form gets the
 * client, the new contact and the id.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Client;
import com.raltalin.jpm.core.Contact;
import com.raltalin.jpm.undo.serial.SerialClientMainContactEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Class representing a change of main contact for a client object
 */
public class ClientMainContactEdit extends AbstractUndoableEdit implements
				SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Client client;
	private Contact oldMainContact;
	private Contact newMainContact;
	private String id;

	public ClientMainContactEdit(Client client, Contact oldContact, Contact newContact, String id) {
		this.client = client;
		oldMainContact = oldContact;
		newMainContact = newContact;
		this.id = id;
		// Either contact may be null; the ternaries then log null instead of calling getName() on
		// it.
		LOGGER.log("Action: " + id + " - client main contact edit - client: " + client.getName()
				+ " - old value: " + (oldMainContact != null ? oldMainContact.getName() : null)
						+ " new value: " + (newMainContact != null ? newMainContact.getName()
								: null));
	}

	@Override
	public SerializableEdit createSerializableEdit() {
		// Only the new contact is serialized, so the serial form replays the change but cannot
		// restore the previous contact.
		return new SerialClientMainContactEdit(client, newMainContact, id);
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		client.setMainContact(oldMainContact);
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		client.setMainContact(newMainContact);
	}
}
