package com.raltalin.jpm.dB;

import com.raltalin.jpm.core.Contact;

import java.util.List;

/**
 * Finds the contacts of a client by id.
 */
public class ContactCollection {

	private List<Contact> contacts;

	public ContactCollection(List<Contact> contacts) {
		this.contacts = contacts;
	}

	/**
	 * The contact with that id, or null.
	 */
	public Contact getContactForId(long id) {
		for (Contact contact : contacts) {
			if (contact.getId() == id)
				return contact;
		}
		return null;
	}
}
