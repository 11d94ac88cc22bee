/*
 * Joins one task to one resource, both fixed at creation. Company.removeResource uses the task to
 * detach the assignment.
 */
package com.raltalin.jpm.core;

/**
 * A resource assigned to a task.
 */
public class Assignment {

	private Task task;
	private Resource resource;

	public Assignment(Task task, Resource resource) {
		this.task = task;
		this.resource = resource;
	}

	public Task getTask() {
		return task;
	}

	public Resource getResource() {
		return resource;
	}
}
