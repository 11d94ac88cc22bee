package com.raltalin.jpm.dB.xml;

import static com.raltalin.jpm.dB.xml.BasicXMLDocument.*;

import com.raltalin.jpm.common.gwt.User;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.Link;
import com.raltalin.jpm.core.Risk;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.dB.CalendarCollection;
import com.raltalin.jpm.dB.ClientCollection;
import com.raltalin.util.XmlUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the task tree: a task element holds the task's fields, then its children's task
 * elements in order. Dates are millis; the client and the own calendar are kept by id. Work
 * duration, completion and the dirty flag are read by their own passes once the rest of the
 * company is loaded.
 */
public class TaskLoader {

	private static final String TASK = "task";
	private static final String TASK_ID = "task-id";
	private static final String TASK_UNIQUE_ID = "task-unique-id";
	private static final String TASK_NAME = "task-name";
	private static final String TASK_START = "task-start";
	private static final String TASK_FINISH = "task-finish";
	private static final String TASK_CONSTRAINT_DATE = "task-constraint-date";
	private static final String TASK_DURATION = "task-duration";
	private static final String TASK_WORK_DURATION = "task-work-duration";
	private static final String TASK_COMPLETION = "task-completion";
	private static final String TASK_DIRTY = "task-dirty";
	private static final String TASK_COST = "task-cost";
	private static final String TASK_NOTES = "task-notes";
	private static final String TASK_ASSUMPTIONS = "task-assumptions";
	private static final String TASK_CONSTRAINTS = "task-constraints";
	private static final String TASK_CLIENT_ID = "task-client-id";
	private static final String TASK_MANAGER = "task-manager";
	private static final String TASK_CURRENCY_UNIT = "task-currency-unit";
	private static final String TASK_DEFAULT_DURATION_UNIT = "task-default-duration-unit";
	private static final String TASK_CALENDAR_ID = "task-calendar-id";
	private static final String TASK_EXPANDED = "task-expanded";
	private static final String LINK_LIST = "link-list";
	private static final String LINK = "link";
	private static final String LINK_NAME = "link-name";
	private static final String LINK_ADDRESS = "link-address";
	private static final String RISK_LIST = "risk-list";
	private static final String RISK = "risk";
	private static final String RISK_DESCRIPTION = "risk-description";
	private static final String RISK_NOTES = "risk-notes";
	private static final String DURATION_UNIT_LIST = "duration-unit-list";
	private static final String DURATION_UNIT = "duration-unit";
	private static final String DURATION_UNIT_NAME = "duration-unit-name";
	private static final String DURATION_UNIT_LENGTH = "duration-unit-length";

	/**
	 * Builds the task of the node and, below it, its children, and adds it to the parent when there
	 * is one. The clients may be null when the company has none.
	 */
	public static Task loadTask(Task parent, Company company, Node node, CalendarCollection calendars, ClientCollection clients) {
		Task task = new Task(Long.MIN_VALUE);
		if (parent != null)
			parent.addChild(task);
		else
			task.setCompany(company);

		NodeList nodesList = node.getChildNodes();
		for (int i = 0; i < nodesList.getLength(); i++) {
			Node child = nodesList.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String text = child.getNodeName().equals(TASK) ? null : XmlUtil.getTextFromNode(child);
			switch (child.getNodeName()) {
			case TASK_ID -> task.setId(Long.parseLong(text));
			case TASK_UNIQUE_ID -> task.setUniqueId(Long.parseLong(text));
			case TASK_NAME -> task.setName(text);
			case TASK_START -> task.setStartDate(new Date(Long.parseLong(text)));
			case TASK_FINISH -> task.setEndDate(new Date(Long.parseLong(text)));
			case TASK_CONSTRAINT_DATE -> task.getConstraint().setDate(new Date(Long.parseLong(text)));
			case TASK_DURATION -> task.setDuration(Long.parseLong(text));
			case TASK_COST -> task.setCost(Double.parseDouble(text));
			case TASK_NOTES -> task.setNotes(text);
			case TASK_ASSUMPTIONS -> task.setAssumptions(text);
			case TASK_CONSTRAINTS -> task.setConstraints(text);
			case TASK_CLIENT_ID -> task.setClient(clients == null ? null : clients.getClientForId(Long.parseLong(text)));
			case TASK_MANAGER -> task.setManager(text);
			case TASK_CURRENCY_UNIT -> task.setCurrencyUnit(text);
			case TASK_DEFAULT_DURATION_UNIT -> task.getDurationManager().setDefaultDurationUnit(text);
			case TASK_CALENDAR_ID -> task.setOwnCalendar(calendars.getCalendarForId(Long.parseLong(text)));
			case TASK_EXPANDED -> task.setExpanded(Boolean.parseBoolean(text));
			case LINK_LIST -> {
				for (Node link : getChildNodes(child, LINK))
					task.getLinks().add(new Link(getChildText(link, LINK_NAME), getChildText(link, LINK_ADDRESS)));
			}
			case RISK_LIST -> {
				for (Node riskNode : getChildNodes(child, RISK)) {
					Risk risk = new Risk(getChildText(riskNode, RISK_DESCRIPTION));
					risk.setNotes(getChildText(riskNode, RISK_NOTES));
					task.getRisks().add(risk);
				}
			}
			case DURATION_UNIT_LIST -> {
				for (Node unit : getChildNodes(child, DURATION_UNIT))
					task.getDurationManager().setDuration(getChildText(unit, DURATION_UNIT_NAME),
							Long.parseLong(getChildText(unit, DURATION_UNIT_LENGTH)));
			}
			case TASK -> loadTask(task, company, child, calendars, clients);
			}
		}
		return task;
	}

	public static void loadTaskWorkDuration(Task task, Node node) {
		loadTreeField(task, node, TASK_WORK_DURATION, (t, text) -> t.setWorkDuration(Long.parseLong(text)));
	}

	public static void loadTaskCompletion(Task task, Node node) {
		loadTreeField(task, node, TASK_COMPLETION, (t, text) -> t.setCompletion(Double.parseDouble(text)));
	}

	public static void loadTaskDirty(Task task, Node node) {
		loadTreeField(task, node, TASK_DIRTY, (t, text) -> t.setDirty(Boolean.parseBoolean(text)));
	}

	/**
	 * Sets one field on the task and everything below it; the child task elements match the
	 * task's children in order, as loadTask built them.
	 */
	private static void loadTreeField(Task task, Node node, String name, BiConsumer<Task, String> setter) {
		String text = getChildText(node, name);
		if (text != null)
			setter.accept(task, text);
		List<Node> children = getChildNodes(node, TASK);
		for (int i = 0; i < children.size(); i++)
			loadTreeField(task.getChildren().get(i), children.get(i), name, setter);
	}

	/**
	 * Builds the element of the task and its children; appends it to the parent when there is one.
	 */
	public static Element storeTask(Document document, Element parent, Task task, boolean privacy, User forUser) {
		Element element = document.createElement(TASK);
		appendTextElement(document, element, TASK_ID, task.getId());
		appendTextElement(document, element, TASK_UNIQUE_ID, task.getUniqueId());
		appendTextElement(document, element, TASK_NAME, task.getName());
		appendTextElement(document, element, TASK_START, task.getStartDate().getTime());
		appendTextElement(document, element, TASK_FINISH, task.getEndDate().getTime());
		if (task.getConstraint().getDate() != null)
			appendTextElement(document, element, TASK_CONSTRAINT_DATE, task.getConstraint().getDate().getTime());
		appendTextElement(document, element, TASK_DURATION, task.getDuration());
		appendTextElement(document, element, TASK_WORK_DURATION, task.getWorkDuration());
		appendTextElement(document, element, TASK_COMPLETION, task.getCompletion());
		appendTextElement(document, element, TASK_DIRTY, task.isDirty());
		appendTextElement(document, element, TASK_COST, task.getCost());
		appendTextElement(document, element, TASK_NOTES, task.getNotes());
		Element links = appendElement(document, element, LINK_LIST);
		for (Link link : task.getLinks()) {
			Element linkElement = appendElement(document, links, LINK);
			appendTextElement(document, linkElement, LINK_NAME, link.getName());
			appendTextElement(document, linkElement, LINK_ADDRESS, link.getAddress());
		}
		appendTextElement(document, element, TASK_ASSUMPTIONS, task.getAssumptions());
		appendTextElement(document, element, TASK_CONSTRAINTS, task.getConstraints());
		Element risks = appendElement(document, element, RISK_LIST);
		for (Risk risk : task.getRisks()) {
			Element riskElement = appendElement(document, risks, RISK);
			appendTextElement(document, riskElement, RISK_DESCRIPTION, risk.getDescription());
			appendTextElement(document, riskElement, RISK_NOTES, risk.getNotes());
		}
		if (task.getClient() != null)
			appendTextElement(document, element, TASK_CLIENT_ID, task.getClient().getId());
		appendTextElement(document, element, TASK_MANAGER, task.getManager());
		appendTextElement(document, element, TASK_CURRENCY_UNIT, task.getCurrencyUnit());
		Element units = appendElement(document, element, DURATION_UNIT_LIST);
		for (Map.Entry<String, Long> unit : task.getDurationManager().getDurations().entrySet()) {
			Element unitElement = appendElement(document, units, DURATION_UNIT);
			appendTextElement(document, unitElement, DURATION_UNIT_NAME, unit.getKey());
			appendTextElement(document, unitElement, DURATION_UNIT_LENGTH, unit.getValue());
		}
		appendTextElement(document, element, TASK_DEFAULT_DURATION_UNIT, task.getDurationManager().getDefaultDurationUnit());
		if (task.getOwnCalendar() != null)
			appendTextElement(document, element, TASK_CALENDAR_ID, task.getOwnCalendar().getId());
		appendTextElement(document, element, TASK_EXPANDED, task.isExpanded());
		for (Task child : task.getChildren())
			storeTask(document, element, child, privacy, forUser);
		if (parent != null)
			parent.appendChild(element);
		return element;
	}
}
