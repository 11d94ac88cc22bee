/*
 * Client insert step for imported clients: it calls ClientInsertEdit's constructor with true as
 * its fourth argument, logs the client and index, and serializes as an import record from the
 * inherited client, index and id.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Client;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.undo.serial.SerialImportClientInsertEdit;

/**
 * Class representing an imported entry of a client object in the client table
 */
public class ImportClientInsertEdit extends ClientInsertEdit {

	private static final long serialVersionUID = 1L;

	public ImportClientInsertEdit(Company company, Client client, int index, String id) {
		super(company, client, index, true, id);
		LOGGER.log("Action: " + id + " - client imported" + " - client: " + client.getName() + " - index: " +
				index);
	}
	
	@Override
	public SerializableEdit createSerializableEdit() {
		return new SerialImportClientInsertEdit(client, index, id);
	}

}
