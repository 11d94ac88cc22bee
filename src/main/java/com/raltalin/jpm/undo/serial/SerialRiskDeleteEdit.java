package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Risk;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of RiskDeleteEdit: the task's unique id and the risk's description.
 */
public class SerialRiskDeleteEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long taskId;
	private String description;
	private String id;

	public SerialRiskDeleteEdit(Task task, Risk risk, String id) {
		taskId = task.getUniqueId();
		description = risk.getDescription();
		this.id = id;
	}
}
