package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Risk;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of RiskNotesEdit: the risk's description and its new notes.
 */
public class SerialRiskNotesEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private String description;
	private String notes;
	private String id;

	public SerialRiskNotesEdit(Risk risk, String notes, String id) {
		description = risk.getDescription();
		this.notes = notes;
		this.id = id;
	}
}
