/*
 * Resource-insert serial form with the same fields as its parent; the constructor forwards every
 * argument unchanged, so only the class differs.
 */
package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Resource;

/**
 * Serial form of ImportResourceInsertEdit.
 */
public class SerialImportResourceInsertEdit extends SerialResourceInsertEdit {

	private static final long serialVersionUID = 1L;

	public SerialImportResourceInsertEdit(Resource resource, int index, boolean fromPaste, String id) {
		super(resource, index, fromPaste, id);
	}
}
