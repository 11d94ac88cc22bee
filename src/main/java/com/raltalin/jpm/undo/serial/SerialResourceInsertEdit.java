package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Resource;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of ResourceInsertEdit: the resource's unique id, kind and name, and where it went.
 */
public class SerialResourceInsertEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long resourceId;
	private String kind;
	private String name;
	private int index;
	private boolean fromPaste;
	private String id;

	public SerialResourceInsertEdit(Resource resource, int index, boolean fromPaste, String id) {
		resourceId = resource.getUniqueId();
		kind = resource.getClass().getSimpleName();
		name = resource.getName();
		this.index = index;
		this.fromPaste = fromPaste;
		this.id = id;
	}
}
