package com.raltalin.jpm.dB;

import com.raltalin.jpm.core.Task;

/**
 * Finds the tasks of a tree by id.
 */
public class TaskCollection {

	private Task root;

	public TaskCollection(Task root) {
		this.root = root;
	}

	/**
	 * The first task with that id, the root included, in tree order; null when there is none.
	 */
	public Task getTaskForId(long id) {
		return find(root, id);
	}

	private static Task find(Task task, long id) {
		if (task.getId() == id)
			return task;
		for (Task child : task.getChildren()) {
			Task found = find(child, id);
			if (found != null)
				return found;
		}
		return null;
	}
}
