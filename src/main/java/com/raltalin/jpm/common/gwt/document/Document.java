package com.raltalin.jpm.common.gwt.document;

import java.io.Serializable;

/**
 * A file kept on the server by one of its users.
 */
public class Document implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private long ownerUserId;

	public Document(String name, long ownerUserId) {
		this.name = name;
		this.ownerUserId = ownerUserId;
	}

	public String getName() {
		return name;
	}

	public long getOwnerUserId() {
		return ownerUserId;
	}
}
