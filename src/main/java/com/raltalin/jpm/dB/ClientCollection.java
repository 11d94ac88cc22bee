package com.raltalin.jpm.dB;

import com.raltalin.jpm.core.Client;

import java.util.List;

/**
 * Finds clients by id.
 */
public class ClientCollection {

	private List<Client> clients;

	public ClientCollection(List<Client> clients) {
		this.clients = clients;
	}

	/**
	 * The client with that id, or null.
	 */
	public Client getClientForId(long id) {
		for (Client client : clients) {
			if (client.getId() != null && client.getId() == id)
				return client;
		}
		return null;
	}
}
