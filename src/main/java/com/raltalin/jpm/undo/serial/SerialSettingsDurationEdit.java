package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of SettingsDurationEdit: the project's unique id, the unit and its new length in millis.
 */
public class SerialSettingsDurationEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long projectId;
	private String durationUnit;
	private long duration;
	private String id;

	public SerialSettingsDurationEdit(Task project, String durationUnit, long duration, String id) {
		projectId = project.getUniqueId();
		this.durationUnit = durationUnit;
		this.duration = duration;
		this.id = id;
	}
}
