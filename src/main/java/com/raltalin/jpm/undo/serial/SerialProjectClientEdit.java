package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Client;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of ProjectClientEdit: the project's unique id and its new client's, null for none.
 */
public class SerialProjectClientEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long taskId;
	private Long clientId;
	private String id;

	public SerialProjectClientEdit(Task task, Client client, String id) {
		taskId = task.getUniqueId();
		clientId = client == null ? null : client.getUniqueId();
		this.id = id;
	}
}
