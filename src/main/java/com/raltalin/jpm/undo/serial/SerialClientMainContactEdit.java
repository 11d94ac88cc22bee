package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Client;
import com.raltalin.jpm.core.Contact;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of ClientMainContactEdit: the client's unique id and its new main contact's, null for none.
 */
public class SerialClientMainContactEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long clientId;
	private Long contactId;
	private String id;

	public SerialClientMainContactEdit(Client client, Contact contact, String id) {
		clientId = client.getUniqueId();
		contactId = contact == null ? null : contact.getUniqueId();
		this.id = id;
	}
}
