/*
 * Converts task dependencies to and from a task-dependency-list element. Loading resolves both end
 * ids through the TaskCollection given to the constructor, so the tasks must be loaded first.
 * Storing walks the task tree down from a given task.
 */
package com.raltalin.jpm.dB.xml;

import static com.raltalin.jpm.dB.xml.BasicXMLDocument.*;

import com.raltalin.jpm.common.gwt.User;
import com.raltalin.jpm.core.Dependency;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.dB.TaskCollection;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads and writes the dependencies between tasks as the ids of their two ends.
 */
public class DependencyLoader {

	private static final String TASK_DEPENDENCY_LIST = "task-dependency-list";
	private static final String TASK_DEPENDENCY = "task-dependency";
	private static final String PREDECESSOR_ID = "dependency-predecessor-id";
	private static final String SUCCESSOR_ID = "dependency-successor-id";

	private TaskCollection tasks;

	public DependencyLoader(TaskCollection tasks) {
		this.tasks = tasks;
	}

	/**
	 * The dependencies of the list, not yet joined to their tasks.
	 */
	public List<Dependency> loadTaskDependencyList(Node node) {
		List<Dependency> dependencies = new LinkedList<Dependency>();
		// Each element yields a fresh Dependency, so two elements with the same ends give two
		// distinct objects.
		for (Node dependency : getChildNodes(node, TASK_DEPENDENCY))
			dependencies.add(new Dependency(tasks.getTaskForId(Long.parseLong(getChildText(dependency, PREDECESSOR_ID))),
					tasks.getTaskForId(Long.parseLong(getChildText(dependency, SUCCESSOR_ID)))));
		return dependencies;
	}

	/**
	 * Every dependency of the tree below the task, each once, from its predecessor.
	 */
	public Element storeTaskDependencyList(Document document, Task task, User forUser) {
		Element list = document.createElement(TASK_DEPENDENCY_LIST);
		storeDependencies(document, list, task);
		return list;
	}

	/**
	 * Writes the task's successor dependencies before recursing into its children in order, so the
	 * list comes out in depth-first pre-order. Each dependency is written only from its
	 * predecessor's successor list, so one whose predecessor lies outside the tree is not written.
	 */
	private void storeDependencies(Document document, Element list, Task task) {
		for (Dependency dependency : task.getSuccessors()) {
			Element element = appendElement(document, list, TASK_DEPENDENCY);
			appendTextElement(document, element, PREDECESSOR_ID, dependency.getPredecessor().getId());
			appendTextElement(document, element, SUCCESSOR_ID, dependency.getSuccessor().getId());
		}
		for (Task child : task.getChildren())
			storeDependencies(document, list, child);
	}
}
