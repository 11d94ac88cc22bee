/*
 * Records a change of a project's manager given as a name, with an optional User object for the
 * previous manager. Undo restores the old manager and uses the User object when one was supplied;
 * redo always sets the new manager by name. Only the new name is serialized.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.common.gwt.User;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.serial.SerialProjectManagerEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ProjectManagerEdit extends AbstractUndoableEdit implements SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Task task;
	private String oldManager;
	private String newManager;
	/**
	 * Null unless the five-argument constructor was used; it decides which restore path undo
	 * takes.
	 */
	private User oldUserManager;
	private String id;
	
	public ProjectManagerEdit(Task task, String oldValue, String newValue, String id) {
		this.task = task;
		oldManager = oldValue;
		newManager = newValue;
		this.id = id;
		LOGGER.log("Action: " + id + " - project manager edit - project: " + task.getFullName() + " - old: " + oldManager + " new: " + newManager);
	}
	
    public ProjectManagerEdit(final Task project, final String oldManager, final User oldUserManager, final String newManager, final String id) {
    	// Delegates so that field setup and the log line happen once; oldUserManager is set
    	// afterwards and does not appear in the log.
    	this(project, oldManager, newManager, id);
        this.oldUserManager = oldUserManager;
    }    

	@Override
	public SerializableEdit createSerializableEdit() {
		return new SerialProjectManagerEdit(task, newManager, id);
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
        // With a User, assignProjectManager restores the full manager; otherwise the bare name in
        // oldManager is set back.
        if (oldUserManager != null) {
            task.assignProjectManager(oldUserManager);
        } else {
            task.setManager(oldManager); 
        }
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		task.setManager(newManager);
	}
	
}
