package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of SettingsCurrencyEdit: the project's unique id and its new currency unit.
 */
public class SerialSettingsCurrencyEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long projectId;
	private String currencyUnit;
	private String id;

	public SerialSettingsCurrencyEdit(Task project, String currencyUnit, String id) {
		projectId = project.getUniqueId();
		this.currencyUnit = currencyUnit;
		this.id = id;
	}
}
