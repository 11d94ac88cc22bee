package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Task;

import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * This class handles an edit operator that refers to the action of deleting all empty tasks recursively
 * for a root activity.
 */
public class DeleteEmptyTasksEdit extends AbstractUndoableEdit{

	private static final long serialVersionUID = 1L;
	/**
	 * Not a SerializableEditCreator, so ExtendedCompoundEdit leaves it out of the serialized form.
	 */
	private Task parent;
	private List<Task>emptyTasks;

	public DeleteEmptyTasksEdit(Task parent,List<Task>emptyTasks, String id){
		this.parent=parent;
		this.emptyTasks=emptyTasks;
		LOGGER.log("Action: " + id + " - empty tasks deleted" );
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		for(Task task:emptyTasks)
			parent.addChild(task);
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		// Redo replaces the list with whatever removeEmptyTasks returns now, so the next undo
		// re-adds exactly those.
		emptyTasks=parent.removeEmptyTasks();
	}

}
