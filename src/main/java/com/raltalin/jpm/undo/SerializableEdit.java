package com.raltalin.jpm.undo;

import java.io.Serializable;

/**
 * The form of an edit that travels to the project server: ids and plain values only.
 */
public interface SerializableEdit extends Serializable {
}
