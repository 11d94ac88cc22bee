package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Link;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of LinkDeleteEdit: the task's unique id, the link's index and name.
 */
public class SerialLinkDeleteEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long taskId;
	private int index;
	private String name;
	private String id;

	public SerialLinkDeleteEdit(Task task, Link link, int index, String id) {
		taskId = task.getUniqueId();
		this.index = index;
		name = link.getName();
		this.id = id;
	}
}
