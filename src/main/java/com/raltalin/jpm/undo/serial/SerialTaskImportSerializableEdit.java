/*
 * Task-insert serial form for an imported task; the child name comes from the child at
 * construction and all else passes through.
 */
package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Task;

/**
 * Serial form of ImportTaskInsertSerializableEdit.
 */
public class SerialTaskImportSerializableEdit extends SerialTaskInsertEdit {

	private static final long serialVersionUID = 1L;

	public SerialTaskImportSerializableEdit(Task parent, Task child, int index, String id) {
		super(parent, child, child.getName(), index, id);
	}
}
