package com.raltalin.jpm.common;

import java.io.Serializable;

/**
 * The outcome of a handshake: the server's version and the communication version agreed, null
 * when client and server share none.
 */
public class ServerVersions implements Serializable {

	private static final long serialVersionUID = 1L;
	private String serverVersion;
	private String commVersion;

	public ServerVersions(String serverVersion, String commVersion) {
		this.serverVersion = serverVersion;
		this.commVersion = commVersion;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public String getCommVersion() {
		return commVersion;
	}
}
