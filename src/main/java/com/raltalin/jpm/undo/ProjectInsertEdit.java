/*
 * Specialises task insertion for a project. The constructor passes the child's name through,
 * extends the inherited path with it and tags the action. createSerializableEdit logs that path
 * before it builds a SerialProjectInsertEdit.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.serial.SerialProjectInsertEdit;

public class ProjectInsertEdit extends TaskInsertEdit implements SerializableEditCreator {

	private static final long serialVersionUID = 1L;

	private String projectName;
	
	public ProjectInsertEdit(Task parent, Task child, int index, String id) {
		super(parent, child, child.getName(), index,  id);
		projectName = childName = child.getName();
		// For a project named "Alpha", the path gains "/Alpha", and that longer path is what the
		// serialization log shows.
		fullPath += "/" + projectName;
		actionId = "ProjectInsertEdit";
	}
	
	public SerializableEdit createSerializableEdit() {
		String msg = "Action: " + id + "; " + this.getClass().getName() + "; task (" + parent.getUniqueId() + ";" + child.getUniqueId() + "): " + fullPath;
        LOGGER.log(msg);
		return new SerialProjectInsertEdit(parent, child,  index, id);
	}
}
