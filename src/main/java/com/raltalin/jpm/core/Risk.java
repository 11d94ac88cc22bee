/*
 * Holds one risk. The constructor sets the description once, the notes stay editable, and toString
 * returns the description.
 */
package com.raltalin.jpm.core;

/**
 * A risk of a project, with its notes.
 */
public class Risk {

	private String description;
	private String notes;

	public Risk(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	@Override
	public String toString() {
		return description;
	}
}
