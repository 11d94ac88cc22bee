package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Resource;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of ResourceDeleteEdit: the resource's unique id and index.
 */
public class SerialResourceDeleteEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long resourceId;
	private int index;
	private String id;

	public SerialResourceDeleteEdit(Resource resource, int index, String id) {
		resourceId = resource.getUniqueId();
		this.index = index;
		this.id = id;
	}
}
