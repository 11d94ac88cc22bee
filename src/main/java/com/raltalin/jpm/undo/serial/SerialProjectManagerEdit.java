package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of ProjectManagerEdit: the project's unique id and its new manager's name.
 */
public class SerialProjectManagerEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long taskId;
	private String manager;
	private String id;

	public SerialProjectManagerEdit(Task task, String manager, String id) {
		taskId = task.getUniqueId();
		this.manager = manager;
		this.id = id;
	}
}
