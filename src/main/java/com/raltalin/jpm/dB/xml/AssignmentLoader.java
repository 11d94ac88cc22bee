package com.raltalin.jpm.dB.xml;

import static com.raltalin.jpm.dB.xml.BasicXMLDocument.*;

import com.raltalin.jpm.common.gwt.User;
import com.raltalin.jpm.core.Assignment;
import com.raltalin.jpm.core.Resource;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.dB.ResourceCollection;
import com.raltalin.jpm.dB.TaskCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads and writes the assignments as the ids of their task and resource.
 */
public class AssignmentLoader {

	private static final String ASSIGNMENT_LIST = "assignment-list";
	private static final String ASSIGNMENT = "assignment";
	private static final String ASSIGNMENT_TASK_ID = "assignment-task-id";
	private static final String ASSIGNMENT_RESOURCE_ID = "assignment-resource-id";

	private TaskCollection tasks;
	private ResourceCollection resources;

	public AssignmentLoader(TaskCollection tasks, ResourceCollection resources) {
		this.tasks = tasks;
		this.resources = resources;
	}

	/**
	 * Adds each assignment of the list to its task and to its resource.
	 */
	public void loadAssignmentList(Node node) {
		for (Node assignmentNode : getChildNodes(node, ASSIGNMENT)) {
			Task task = tasks.getTaskForId(Long.parseLong(getChildText(assignmentNode, ASSIGNMENT_TASK_ID)));
			Resource resource = resources.getResourceForId(Long.parseLong(getChildText(assignmentNode, ASSIGNMENT_RESOURCE_ID)));
			Assignment assignment = new Assignment(task, resource);
			task.addAssignment(assignment);
			resource.addAssignment(assignment);
		}
	}

	/**
	 * The assignments of the tasks of the tree below the task.
	 */
	public Element storeAssignmentList(Document document, Task task, boolean privacy, User forUser) {
		Element list = document.createElement(ASSIGNMENT_LIST);
		storeAssignments(document, list, task);
		return list;
	}

	private void storeAssignments(Document document, Element list, Task task) {
		for (Assignment assignment : task.getAssignments()) {
			Element element = appendElement(document, list, ASSIGNMENT);
			appendTextElement(document, element, ASSIGNMENT_TASK_ID, task.getId());
			appendTextElement(document, element, ASSIGNMENT_RESOURCE_ID, assignment.getResource().getId());
		}
		for (Task child : task.getChildren())
			storeAssignments(document, list, child);
	}
}
