/*
 * A data holder for a client: a primitive unique id, an optional id, the owning company,
 * descriptive text, contacts and extra field values. Setters store what they are given without
 * checks. The contacts list and the field-value map are returned live, so callers edit them in
 * place. The main contact is stored apart from the list, and nothing here keeps it a member of it.
 */
package com.raltalin.jpm.core;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A client of the company, with its contacts. An empty client is a row with no data yet.
 */
public class Client {

	/**
	 * Always holds a value, unlike id, which stays null until set.
	 */
	private long uniqueId;
	private Long id;
	private boolean empty;
	private Company owner;
	private String name;
	private String address;
	private String site;
	private String notes;
	private List<Contact> contacts = new LinkedList<Contact>();
	private Contact mainContact;
	/**
	 * LinkedHashMap keeps insertion order, so the extra fields are iterated in the order they were
	 * first put.
	 */
	private Map<String, String> fieldValues = new LinkedHashMap<String, String>();

	public Client(long uniqueId) {
		this.uniqueId = uniqueId;
	}

	public long getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(long uniqueId) {
		this.uniqueId = uniqueId;
	}

	/**
	 * Null until set.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean isEmpty() {
		return empty;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}

	public Company getOwner() {
		return owner;
	}

	public void setOwner(Company owner) {
		this.owner = owner;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public List<Contact> getContacts() {
		return contacts;
	}

	/**
	 * Replaces the list itself, so a list obtained earlier from getContacts no longer belongs to
	 * this client.
	 */
	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

	public Contact getMainContact() {
		return mainContact;
	}

	public void setMainContact(Contact mainContact) {
		this.mainContact = mainContact;
	}

	/**
	 * The values of the additional client fields, by field name.
	 */
	public Map<String, String> getFieldValues() {
		return fieldValues;
	}

	@Override
	public String toString() {
		// Null when no name has been set.
		return name;
	}
}
