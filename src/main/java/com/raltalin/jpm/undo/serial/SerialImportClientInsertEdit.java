/*
 * Client-insert serial form whose fromPaste is always true, set by its constructor.
 */
package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Client;

/**
 * Serial form of ImportClientInsertEdit.
 */
public class SerialImportClientInsertEdit extends SerialClientInsertEdit {

	private static final long serialVersionUID = 1L;

	public SerialImportClientInsertEdit(Client client, int index, String id) {
		super(client, index, true, id);
	}
}
