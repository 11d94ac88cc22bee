package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Resource;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of CResourceEmptySerializableEdit: the cost resource row's index, the unique ids of the old and the new resource, and the new name.
 */
public class SerialCResourceEmptySerializableEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private int oldIndex;
	private long oldResourceId;
	private long newResourceId;
	private String newName;
	private String id;

	public SerialCResourceEmptySerializableEdit(int oldIndex, Resource oldResource, Resource newResource, String id) {
		this.oldIndex = oldIndex;
		oldResourceId = oldResource.getUniqueId();
		newResourceId = newResource.getUniqueId();
		newName = newResource.getName();
		this.id = id;
	}
}
