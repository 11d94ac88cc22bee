package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Client;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.undo.serial.SerialClientInsertEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoable insert of a client at an index of the company's client list. The caller has inserted
 * it; fromPaste tells a client that came with its data (pasted or imported) from a new row.
 */
public class ClientInsertEdit extends AbstractUndoableEdit implements SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Company company;
	protected Client client;
	protected int index;
	private boolean fromPaste;
	protected String id;

	public ClientInsertEdit(Company company, Client client, int index, boolean fromPaste, String id) {
		this.company = company;
		this.client = client;
		this.index = index;
		this.fromPaste = fromPaste;
		this.id = id;
		LOGGER.log("Action: " + id + " - client inserted - client: " + client.getName() + " - index: " + index + " from paste: " + fromPaste);
	}

	public SerializableEdit createSerializableEdit() {
		return new SerialClientInsertEdit(client, index, fromPaste, id);
	}

	public void undo() throws CannotUndoException {
		super.undo();
		company.getClients().remove(client);
	}

	public void redo() throws CannotRedoException {
		super.redo();
		company.getClients().add(index, client);
		client.setOwner(company);
	}
}
