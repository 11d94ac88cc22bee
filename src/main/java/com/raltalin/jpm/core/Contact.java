/*
 * Holds one contact's details for a client. The uniqueId is fixed by the constructor, while id,
 * which starts at 0, is the value ContactCollection.getContactForId compares. Every other field
 * stays null until its setter runs, and toString returns the name, which is null when no name has
 * been set.
 */
package com.raltalin.jpm.core;

/**
 * A person to talk to at a client.
 */
public class Contact {

	private long uniqueId;
	private long id;
	private String name;
	private String phone;
	private String email;
	private String notes;

	public Contact(long uniqueId) {
		this.uniqueId = uniqueId;
	}

	public long getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(long uniqueId) {
		this.uniqueId = uniqueId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	@Override
	public String toString() {
		return name;
	}
}
