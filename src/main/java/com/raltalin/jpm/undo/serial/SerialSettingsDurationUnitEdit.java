package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of SettingsDurationUnitEdit: the project's unique id and its new default unit.
 */
public class SerialSettingsDurationUnitEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long projectId;
	private String durationUnit;
	private String id;

	public SerialSettingsDurationUnitEdit(Task project, String durationUnit, String id) {
		projectId = project.getUniqueId();
		this.durationUnit = durationUnit;
		this.id = id;
	}
}
