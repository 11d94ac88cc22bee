/*
 * Records a change to a risk's notes, keeping both versions so that undo writes the old text back
 * and redo the new one. Only the new notes go into the serial form, which therefore replays the
 * change as a plain set.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Risk;
import com.raltalin.jpm.undo.serial.SerialRiskNotesEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class RiskNotesEdit extends AbstractUndoableEdit implements SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Risk risk;
	private String oldNotes;
	private String newNotes;
	private String id;
	
	public RiskNotesEdit(Risk risk, String oldNotes, String newNotes, String id) {
		this.risk = risk;
		this.oldNotes = oldNotes;
		this.newNotes = newNotes;
		this.id = id;
		// Both note texts are written to the log in full, along with the risk description.
		LOGGER.log("Action: " + id + " - risk notes edit - risk: " + risk.getDescription() + " - old: " + oldNotes + " new: " + newNotes);
	}

	public SerializableEdit createSerializableEdit() {
		return new SerialRiskNotesEdit(risk, newNotes, id);
	}

	public void undo() throws CannotUndoException {
		super.undo();
		risk.setNotes(oldNotes);
	}

	public void redo() throws CannotRedoException {
		super.redo();
		risk.setNotes(newNotes);
	}
}
