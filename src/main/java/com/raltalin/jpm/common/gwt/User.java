/*
 * Pairs a server user's numeric id with a name; string conversion yields the name, so a user
 * displays directly as text.
 */
package com.raltalin.jpm.common.gwt;

import java.io.Serializable;

/**
 * A user of the project server.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id;
	private String name;

	public User(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
