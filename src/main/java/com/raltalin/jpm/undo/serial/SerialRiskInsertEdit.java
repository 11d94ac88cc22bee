package com.raltalin.jpm.undo.serial;

import com.raltalin.jpm.core.Risk;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.SerializableEdit;

/**
 * Serial form of RiskInsertEdit: the task's unique id, the risk's index and description.
 */
public class SerialRiskInsertEdit implements SerializableEdit {

	private static final long serialVersionUID = 1L;
	private long taskId;
	private int index;
	private String description;
	private String id;

	public SerialRiskInsertEdit(Task task, Risk risk, int index, String id) {
		taskId = task.getUniqueId();
		this.index = index;
		description = risk.getDescription();
		this.id = id;
	}
}
