/*
 * Wraps a task inserted by an import as an undoable edit whose only job is to produce its serial
 * record. The parent, child, index and id are kept as given, and the log line is written when the
 * serial edit is created, not at construction.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.serial.SerialTaskImportSerializableEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ImportTaskInsertSerializableEdit extends AbstractUndoableEdit implements SerializableEditCreator {
	
	private static final long serialVersionUID = 1L;
	private Task parent;
	private Task child;
	private int index;
	private String id;
	
	public ImportTaskInsertSerializableEdit(Task parent, Task child, int index, String id) {
		this.parent = parent;
		this.child = child;
		this.index = index;
		this.id = id;
	}
	
	public SerializableEdit createSerializableEdit() {
		String msg = "Action: " + id + "; " + this.getClass().getName() + "; task (" + parent.getUniqueId() + ";" + child.getUniqueId() + "): " + child.getFullName();
        LOGGER.log(msg);
		return new SerialTaskImportSerializableEdit(parent, child, index, id);
	}

	/**
	 * Undo and redo are empty and do not call super, so the edit's done and undone flags never
	 * change and neither call alters the task tree.
	 */
	public void undo() throws CannotUndoException {}

	public void redo() throws CannotRedoException {}
}
