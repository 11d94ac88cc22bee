package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of ExtendedCompoundEdit: the unique id of the task to reschedule (Long.MIN_VALUE for none) and the serial forms of its edits.
 */
public class SerialExtendedCompoundEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long rescheduleRootId;
	private SerializableEdit[] edits;

	public SerialExtendedCompoundEdit(long rescheduleRootId, SerializableEdit[] edits) {
		this.rescheduleRootId = rescheduleRootId;
		this.edits = edits;
	}
}
