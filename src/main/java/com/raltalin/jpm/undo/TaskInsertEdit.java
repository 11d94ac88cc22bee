/*
 * Records a task already inserted as a child of a parent, so undo detaches it and redo reattaches
 * it at the stored index. The constructor also builds a path text for the log line; the serial
 * form gets the objects and names, not that path.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.serial.SerialTaskInsertEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoable insert of a child task at an index of its parent. The caller has inserted it; fullPath
 * is the parent's path, "" for the root.
 */
public class TaskInsertEdit extends AbstractUndoableEdit implements SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	protected Task parent;
	protected Task child;
	protected String childName;
	protected String fullPath;
	protected String actionId;
	protected int index;
	protected String id;

	public TaskInsertEdit(Task parent, Task child, String childName, int index, String id) {
		this.parent = parent;
		this.child = child;
		this.childName = childName;
		this.index = index;
		this.id = id;
		// A parent with no parent of its own gives "", so its child named A logs as /A; any other
		// parent gives "/" plus its full name.
		fullPath = parent.getParent() == null ? "" : "/" + parent.getFullName();
		actionId = "TaskInsertEdit";
		LOGGER.log("Action: " + id + " - task inserted - task: " + fullPath + "/" + childName + " - index: " + index);
	}

	public SerializableEdit createSerializableEdit() {
		return new SerialTaskInsertEdit(parent, child, childName, index, id);
	}

	public void undo() throws CannotUndoException {
		super.undo();
		parent.removeChild(child);
	}

	public void redo() throws CannotRedoException {
		super.redo();
		parent.addChild(index, child);
	}
}
