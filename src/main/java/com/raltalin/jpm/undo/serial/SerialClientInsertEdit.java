package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Client;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of ClientInsertEdit: the client's unique id and name, and where it went.
 */
public class SerialClientInsertEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long clientId;
	private String name;
	private int index;
	private boolean fromPaste;
	private String id;

	public SerialClientInsertEdit(Client client, int index, boolean fromPaste, String id) {
		clientId = client.getUniqueId();
		name = client.getName();
		this.index = index;
		this.fromPaste = fromPaste;
		this.id = id;
	}
}
