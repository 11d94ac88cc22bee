package com.raltalin.jpm.core;

/**
 * A named address kept with a project's notes.
 */
public class Link {

	private String name;
	private String address;

	public Link(String name, String address) {
		this.name = name;
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	@Override
	public String toString() {
		return name;
	}
}
