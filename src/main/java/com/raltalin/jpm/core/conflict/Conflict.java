/*
 * Pairs a task with the winning dependency that moved it past its constraint date; TaskPlanner
 * replaces a task's entries each time it schedules that task.
 */
package com.raltalin.jpm.core.conflict;

import com.raltalin.jpm.core.Dependency;
import com.raltalin.jpm.core.Task;

/**
 * A task whose constraint date a dependency overrode.
 */
public class Conflict {

	private Task task;
	private Dependency dependency;

	public Conflict(Task task, Dependency dependency) {
		this.task = task;
		this.dependency = dependency;
	}

	public Task getTask() {
		return task;
	}

	public Dependency getDependency() {
		return dependency;
	}
}
