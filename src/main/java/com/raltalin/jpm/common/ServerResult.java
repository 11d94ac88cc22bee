package com.raltalin.jpm.common;

import java.io.Serializable;

/**
 * The server's answer to a change set: the version it made.
 */
public class ServerResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private long version;

	public ServerResult(long version) {
		this.version = version;
	}

	public long getVersion() {
		return version;
	}
}
