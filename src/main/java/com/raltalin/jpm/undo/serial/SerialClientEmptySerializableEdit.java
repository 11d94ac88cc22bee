package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Client;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of ClientEmptySerializableEdit: the client row's index, the unique ids of the old and the new client, and the new name.
 */
public class SerialClientEmptySerializableEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private int oldIndex;
	private long oldClientId;
	private long newClientId;
	private String newName;
	private String id;

	public SerialClientEmptySerializableEdit(int oldIndex, Client oldClient, Client newClient, String id) {
		this.oldIndex = oldIndex;
		oldClientId = oldClient.getUniqueId();
		newClientId = newClient.getUniqueId();
		newName = newClient.getName();
		this.id = id;
	}
}
