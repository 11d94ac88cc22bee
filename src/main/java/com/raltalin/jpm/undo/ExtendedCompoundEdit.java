/*
 * Groups several undoable edits into one step and, after undoing or redoing them, can reschedule a
 * task tree once. The factories set a root task and return either an open edit, to which the
 * caller adds edits before calling end(), or one already holding a single edit and closed.
 * Serializing bundles each self-serializing child with the root's id; discardReschedule clears the
 * root so later undo and redo skip rescheduling.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.core.TaskPlanner;
import com.raltalin.jpm.undo.serial.SerialExtendedCompoundEdit;

import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Class representing an edit that is actually composed by several edits and additionally holding
 * behavior for serialisable operations
 */
public class ExtendedCompoundEdit extends CompoundEdit implements SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Task rescheduleRoot;
	private long rescheduleRootId;

	public static ExtendedCompoundEdit createRescheduleMultipleEdit(Task task) {
		return new ExtendedCompoundEdit(task);
	}

	public static ExtendedCompoundEdit createReschedulSingleEdit(Task task,
			AbstractUndoableEdit edit) {
		ExtendedCompoundEdit cEdit = new ExtendedCompoundEdit(task);
		cEdit.addEdit(edit);
		cEdit.end();
		return cEdit;
	}

	public SerializableEdit createSerializableEdit() {
		// The first pass counts children implementing SerializableEditCreator so the array fits
		// exactly; with three children of which two qualify, the array has length 2 and the second
		// pass fills it in child order.
		int editsNo = 0;
		for (UndoableEdit edit : getEdits()) {
			if (edit instanceof SerializableEditCreator) {
				editsNo++;
			}
		}
		SerializableEdit[] serializableEdits = new SerializableEdit[editsNo];
		int i = 0;

		for (UndoableEdit edit : getEdits()) {
			if (edit instanceof SerializableEditCreator) {
				serializableEdits[i] = ((SerializableEditCreator) edit).createSerializableEdit();
				i++;
			}
		}
		return new SerialExtendedCompoundEdit(rescheduleRootId, serializableEdits);
	}

	public ExtendedCompoundEdit() {
		rescheduleRoot = null;
		rescheduleRootId = Long.MIN_VALUE;
	}

	private ExtendedCompoundEdit(Task task) {
		rescheduleRoot = task;
		assert task.getCompany() != null;
		rescheduleRootId = task.getUniqueId();
	}

	public Vector<UndoableEdit> getEdits() {
		return edits;
	}

	public void undo() {
		super.undo();
		if (rescheduleRoot != null)
			TaskPlanner.rescheduleTree(rescheduleRoot);
	}

	public void redo() {
		super.redo();
		if (rescheduleRoot != null)
			TaskPlanner.rescheduleTree(rescheduleRoot);
	}

	public void discardReschedule() {
		rescheduleRoot = null;
		rescheduleRootId = Long.MIN_VALUE;
	}

}
