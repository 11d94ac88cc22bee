package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.common.gwt.User;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of ResponsibleSelectEdit: the project's unique id and the ids of the old and the new user, null for none.
 */
public class SerialResponsibleSelectEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long taskId;
	private Long oldUserId;
	private Long newUserId;
	private String id;

	public SerialResponsibleSelectEdit(Task task, User oldUser, User newUser, String id) {
		taskId = task.getUniqueId();
		oldUserId = oldUser == null ? null : oldUser.getId();
		newUserId = newUser == null ? null : newUser.getId();
		this.id = id;
	}
}
