/*
 * Records the removal of a resource from a company together with the assignments it held, so undo
 * can rebuild them. Undo reinserts the resource at its old index and then reattaches each saved
 * assignment to both its task and the resource; redo removes the resource by object. Only the
 * resource, index and id go into the serial form.
 */
package com.raltalin.jpm.undo;

import com.raltalin.jpm.LOGGER;
import com.raltalin.jpm.core.Assignment;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.Resource;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.serial.SerialResourceDeleteEdit;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ResourceDeleteEdit extends AbstractUndoableEdit implements SerializableEditCreator {

	private static final long serialVersionUID = 1L;
	private Company company;
	private Resource resource;
	/**
	 * A snapshot taken at construction, so the edit must be built before the assignments are
	 * detached; the array is empty when there were none.
	 */
	private Assignment[] assignments;
	private int index;
	private String id;

	public ResourceDeleteEdit(Company company, Resource resource, int index, String id) {
		this.company = company;
		this.resource = resource;
		this.index = index;
		this.id = id;
		
		assignments = resource.getAssignments().toArray(new Assignment[0]);
		
		LOGGER.log("Action: " + id + " - resource deleted - resource: " + resource.getName());
	}
	
	public SerializableEdit createSerializableEdit() {
		return new SerialResourceDeleteEdit(resource, index, id);
	}

	public void undo() throws CannotUndoException {
		super.undo();
		// The resource is back in the company before any assignment is linked to it again.
		company.addResource(index, resource);
		for (int i = 0; i < assignments.length; ++i) {
			Assignment assignment = assignments[i];
			Task task = assignment.getTask();
			task.addAssignment(assignment);
			resource.addAssignment(assignment);
		}
	}

	public void redo() throws CannotRedoException {
		super.redo();
		company.removeResource(resource);
	}
}
