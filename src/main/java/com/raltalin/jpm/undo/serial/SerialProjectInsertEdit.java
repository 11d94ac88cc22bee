/*
 * Task-insert serial form whose child name is read from the child itself when constructed.
 */
package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Task;

/**
 * Serial form of ProjectInsertEdit.
 */
public class SerialProjectInsertEdit extends SerialTaskInsertEdit {

	private static final long serialVersionUID = 1L;

	public SerialProjectInsertEdit(Task parent, Task child, int index, String id) {
		super(parent, child, child.getName(), index, id);
	}
}
