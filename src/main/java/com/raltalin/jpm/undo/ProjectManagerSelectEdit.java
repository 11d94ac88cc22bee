/*
 * Records the choice of a project manager from users, keeping the old user and, as a fallback, the
 * old manager's name. Undo restores through the first of these that is present, and redo assigns
 * the new user. The serial form carries both users but not the old name.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.common.gwt.User;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.serial.SerialProjectManagerSelectEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ProjectManagerSelectEdit extends AbstractUndoableEdit implements SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Task task;
    private User oldUser;
    private User newUser;
    /**
     * Used by undo only when oldUser is null, which covers a manager known only by name.
     */
    private String oldManagerName;
	private String id;
	
    public ProjectManagerSelectEdit(final Task task, final User oldValue, final String oldManagerName, final User newValue, final String id) {
        this.task = task;
        this.oldUser = oldValue;
        this.newUser = newValue;
        this.oldManagerName = oldManagerName;
		this.id = id;
		// The users are concatenated directly, so the log shows their toString output or "null".
		LOGGER.log("Action: " + id + " - project manager select edit - project: " + task.getFullName() + " - old: " + oldUser + " new: " + newUser);
    }    

	@Override
	public SerializableEdit createSerializableEdit() {
		return new SerialProjectManagerSelectEdit(task, oldUser, newUser, id);
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
        if (oldUser != null) {
            task.assignProjectManager(oldUser);
        } else if (oldManagerName != null) {
            task.setManager(oldManagerName);
        } else {
            task.assignProjectManager(oldUser);    
        }
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
        // Redo always goes through assignProjectManager, even when undo restored a plain name.
        task.assignProjectManager(newUser); 
	}	
}
