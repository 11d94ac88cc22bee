/*
 * Standard Swing undo manager that also writes a log line for each undo and redo and exposes its
 * pending edit and its edit list.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;

import java.util.Vector;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * Undo manager extended in order to perform serialisable operations
 */
public class ExtendedUndoManager extends UndoManager {

	private static final long serialVersionUID = 1L;

	public boolean addEdit(UndoableEdit anEdit) {
		return super.addEdit(anEdit);
	}

	public void undo() {
		// Logging after super.undo() means a thrown CannotUndoException skips the log line,
		// whereas redo logs before acting.
		super.undo();
		LOGGER.log("Action:  09/10/09 6:32:00 + UNDO ");
	}

	public void redo() {
		LOGGER.log("Action:  09/10/09 6:33:00 + REDO ");
		super.redo();
	}

	public UndoableEdit getEditToBeUndone() {
		return super.editToBeUndone();
	}

	public Vector<UndoableEdit> getEdits() {
		return edits;
	}

}
