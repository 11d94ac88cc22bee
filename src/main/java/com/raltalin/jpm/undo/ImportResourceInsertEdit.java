/*
 * Records that an imported resource was inserted into a company: the constructor logs the action,
 * and createSerializableEdit builds a SerialImportResourceInsertEdit in place of the parent's
 * serial form, while undo and redo are inherited unchanged from ResourceInsertEdit.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.Resource;
import com.raltalin.jpm.undo.serial.SerialImportResourceInsertEdit;

public class ImportResourceInsertEdit extends ResourceInsertEdit {
	
	private static final long serialVersionUID = 1L;

	public ImportResourceInsertEdit(Company company, Resource resource, int index, boolean fromPaste, String id) {
		super(company, resource, index, fromPaste, id);
		
		LOGGER.log("Action: " + id + " - resource inserted from Import - resource: " + resource.getName() + " - index: " + index + " from paste: " + fromPaste);
	}
	
	@Override
	public SerializableEdit createSerializableEdit() {
		return new SerialImportResourceInsertEdit(resource, index, fromPaste, id);
	}
}
