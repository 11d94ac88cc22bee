package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Link;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of LinkInsertEdit: the task's unique id and the link's name and address.
 */
public class SerialLinkInsertEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long taskId;
	private String name;
	private String address;
	private String id;

	public SerialLinkInsertEdit(Task task, Link link, String id) {
		taskId = task.getUniqueId();
		name = link.getName();
		address = link.getAddress();
		this.id = id;
	}
}
