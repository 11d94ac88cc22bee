/*
 * Converts the conflict manager's conflicts to and from a conflict-list element. Each conflict is
 * saved as three task ids: the conflict's task and the two ends of its dependency. On load these
 * ids are resolved through the TaskCollection given to the constructor, so the tasks must already
 * be loaded before loadConflictList runs.
 */
package com.raltalin.jpm.dB.xml;

import static com.raltalin.jpm.dB.xml.BasicXMLDocument.*;

import com.raltalin.jpm.common.gwt.User;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.Dependency;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.core.conflict.Conflict;
import com.raltalin.jpm.dB.TaskCollection;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads and writes the company's conflicts: the task, and its dependency by the ids of both ends.
 */
public class ConflictLoader {

	private static final String CONFLICT_LIST = "conflict-list";
	private static final String CONFLICT = "conflict";
	private static final String CONFLICT_TASK_ID = "conflict-task-id";
	private static final String PREDECESSOR_ID = "conflict-predecessor-id";
	private static final String SUCCESSOR_ID = "conflict-successor-id";

	/**
	 * Lookup from id to task, used only when loading; storing reads the ids straight from the
	 * company's conflicts.
	 */
	private TaskCollection tasks;

	public ConflictLoader(TaskCollection tasks) {
		this.tasks = tasks;
	}

	/**
	 * A conflict takes the dependency already joined to its ends, or a new one between them.
	 */
	public List<Conflict> loadConflictList(Node node) {
		List<Conflict> conflicts = new LinkedList<Conflict>();
		for (Node conflict : getChildNodes(node, CONFLICT)) {
			Task predecessor = tasks.getTaskForId(Long.parseLong(getChildText(conflict, PREDECESSOR_ID)));
			Task successor = tasks.getTaskForId(Long.parseLong(getChildText(conflict, SUCCESSOR_ID)));
			// The loop does not stop at a match, so if several joined dependencies share this
			// predecessor, the last one in the successor's list is used.
			Dependency dependency = new Dependency(predecessor, successor);
			for (Dependency joined : successor.getPredecessors()) {
				if (joined.getPredecessor() == predecessor)
					dependency = joined;
			}
			// The conflict's task is looked up by its own id, separately from the two ends of the
			// dependency.
			conflicts.add(new Conflict(tasks.getTaskForId(Long.parseLong(getChildText(conflict, CONFLICT_TASK_ID))), dependency));
		}
		return conflicts;
	}

	public Element storeConflictList(Document document, Company company, User forUser) {
		Element list = document.createElement(CONFLICT_LIST);
		// Writes each conflict of the company's conflict manager, in the order that manager
		// returns them.
		for (Conflict conflict : company.getConflictManager().getConflicts()) {
			Element element = appendElement(document, list, CONFLICT);
			appendTextElement(document, element, CONFLICT_TASK_ID, conflict.getTask().getId());
			appendTextElement(document, element, PREDECESSOR_ID, conflict.getDependency().getPredecessor().getId());
			appendTextElement(document, element, SUCCESSOR_ID, conflict.getDependency().getSuccessor().getId());
		}
		return list;
	}
}
