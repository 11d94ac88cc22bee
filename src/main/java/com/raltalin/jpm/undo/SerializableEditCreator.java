package com.raltalin.jpm.undo;

/**
 * An edit that can give its serializable form.
 */
public interface SerializableEditCreator {

	public SerializableEdit createSerializableEdit();
}
