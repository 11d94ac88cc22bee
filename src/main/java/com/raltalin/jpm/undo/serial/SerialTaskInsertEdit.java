package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of TaskInsertEdit: the unique ids of parent and child, the child's name and index.
 */
public class SerialTaskInsertEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long parentId;
	private long childId;
	private String childName;
	private int index;
	private String id;

	public SerialTaskInsertEdit(Task parent, Task child, String childName, int index, String id) {
		parentId = parent.getUniqueId();
		childId = child.getUniqueId();
		this.childName = childName;
		this.index = index;
		this.id = id;
	}
}
