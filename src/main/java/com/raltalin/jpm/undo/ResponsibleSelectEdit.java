/*
 * Records a change of the user responsible for a task and swaps between the old and new User on
 * undo and redo. The serial form keeps both users and the id.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.common.gwt.User;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.serial.SerialResponsibleSelectEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ResponsibleSelectEdit extends AbstractUndoableEdit implements SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Task task;
    private User oldUser;
    private User newUser;
	private String id;
	
    public ResponsibleSelectEdit(final Task task, final User oldValue, final String oldResponsibleName, final User newValue, final String id) {
        this.task = task;
        this.oldUser = oldValue;
        this.newUser = newValue;
		this.id = id;
		// The users are concatenated directly, so a missing user shows as "null" in the log.
		LOGGER.log("Action: " + id + " - project responsible edit - project: " + task.getFullName() + " - old: " + oldUser + " new: " + newUser);
    }    

	@Override
	public SerializableEdit createSerializableEdit() {
		return new SerialResponsibleSelectEdit(task, oldUser, newUser, id);
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
        // Undo and redo each pass a stored User, possibly null, straight to assignResponsible and
        // do nothing else.
        task.assignResponsible(oldUser); 
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
        task.assignResponsible(newUser); 
	}
	
}
