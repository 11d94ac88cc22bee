/*
 * Models a task as a node of a tree. addChild links parent and child and passes this task's
 * company down through the child's subtree, while getProject, getFullName and getSpecialCalendar
 * get their answers by walking up the parent links. Each dependency is held twice, in the
 * predecessor's successors and in the successor's predecessors, and the static addDependency and
 * removeDependency update both sides together. addDependency can also call TaskPlanner to
 * reschedule the successor's project. The getters return the task's own lists, so changes made
 * through them skip this bookkeeping.
 */
package com.raltalin.jpm.core;

import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.common.gwt.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A node of the company's task tree. The root holds the projects; a task with children is a
 * summary task. Durations are working time in milliseconds.
 */
public class Task {

	private long uniqueId;
	private long id;
	private String name;
	/**
	 * This is null for the root and for a task that is detached. getProject and getFullName both
	 * treat the task whose parent's parent is null as the project.
	 */
	private Task parent;
	private List<Task> children = new ArrayList<Task>();
	private Company company;
	/**
	 * Both dates start at the epoch until TaskPlanner sets them; a summary task then takes its
	 * children's earliest start and latest end.
	 */
	private Date startDate = new Date(0);
	private Date endDate = new Date(0);
	private Constraint constraint = new Constraint();
	/**
	 * Working time in milliseconds, laid out on the calendar from getSpecialCalendar; with the
	 * default units, one day is 8 hours, or 28 800 000.
	 */
	private long duration;
	private long workDuration;
	private double completion;
	private boolean dirty;
	private boolean force;
	private boolean expanded;
	private double cost;
	private String notes;
	private String assumptions;
	private String constraints;
	private List<Link> links = new ArrayList<Link>();
	private List<Risk> risks = new ArrayList<Risk>();
	private Client client;
	/**
	 * assignProjectManager copies the user's name at the time of the call into this field, while
	 * setManager stores a free name and clears the user.
	 */
	private String manager;
	private User projectManager;
	private User responsible;
	private String currencyUnit;
	private DurationManager durationManager = new DurationManager();
	private CalendarManager ownCalendar;
	/**
	 * Each Dependency sits in one task's predecessors and another task's successors, and
	 * addDependency and removeDependency change both lists together.
	 */
	private List<Dependency> predecessors = new ArrayList<Dependency>();
	private List<Dependency> successors = new ArrayList<Dependency>();
	private List<Assignment> assignments = new ArrayList<Assignment>();

	public Task(long uniqueId) {
		this.uniqueId = uniqueId;
	}

	public long getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(long uniqueId) {
		this.uniqueId = uniqueId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The names from the project down to this task, joined by "/". The root has no name in it.
	 */
	public String getFullName() {
		// For root > P > A > B, B returns A's result plus "/B", A returns "P/A", and P stops at
		// "P" because its parent is the root, so the result is "P/A/B".
		if (parent == null || parent.parent == null)
			return name;
		return parent.getFullName() + "/" + name;
	}

	public Task getParent() {
		return parent;
	}

	public List<Task> getChildren() {
		return children;
	}

	public void addChild(Task child) {
		addChild(children.size(), child);
	}

	public void addChild(int index, Task child) {
		// The index must be from 0 to children.size(); any other value makes the list throw
		// IndexOutOfBoundsException before the child is changed.
		children.add(index, child);
		child.parent = this;
		// Copying the company here keeps the whole subtree on the parent's company, because
		// setCompany recurses into the child's own children.
		child.setCompany(company);
	}

	public void removeChild(Task child) {
		children.remove(child);
		child.parent = null;
	}

	/**
	 * Removes the child tasks that have no name and returns them.
	 */
	public List<Task> removeEmptyTasks() {
		List<Task> emptyTasks = new ArrayList<Task>();
		// Removing through the iterator avoids a ConcurrentModificationException during the walk.
		// Only direct children are checked, and a name made only of spaces counts as empty because
		// it is trimmed.
		for (Iterator<Task> i = children.iterator(); i.hasNext();) {
			Task child = i.next();
			if (child.getName() == null || child.getName().trim().length() == 0) {
				i.remove();
				child.parent = null;
				emptyTasks.add(child);
			}
		}
		return emptyTasks;
	}

	/**
	 * The child of the root that holds this task, or null for the root.
	 */
	public Task getProject() {
		if (parent == null)
			return null;
		// For root > P > A, A asks P, and P's parent is the root, so P is returned.
		return parent.parent == null ? this : parent.getProject();
	}

	public Company getCompany() {
		return company;
	}

	/**
	 * Sets the company of this task and of all below it.
	 */
	public void setCompany(Company company) {
		this.company = company;
		for (Task child : children)
			child.setCompany(company);
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Constraint getConstraint() {
		return constraint;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getWorkDuration() {
		return workDuration;
	}

	public void setWorkDuration(long workDuration) {
		this.workDuration = workDuration;
	}

	public double getCompletion() {
		return completion;
	}

	public void setCompletion(double completion) {
		this.completion = completion;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isForce() {
		return force;
	}

	/**
	 * While set, the task takes a dependency even against its constraint.
	 */
	public void setForce(boolean force) {
		this.force = force;
	}

	/**
	 * Whether the task's row is expanded in the task tree.
	 */
	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getAssumptions() {
		return assumptions;
	}

	public void setAssumptions(String assumptions) {
		this.assumptions = assumptions;
	}

	public String getConstraints() {
		return constraints;
	}

	public void setConstraints(String constraints) {
		this.constraints = constraints;
	}

	public List<Link> getLinks() {
		return links;
	}

	public void addLinkAt(int index, Link link) {
		links.add(index, link);
	}

	public void removeLinkAt(int index) {
		links.remove(index);
	}

	public List<Risk> getRisks() {
		return risks;
	}

	public void addRiskAt(int index, Risk risk) {
		risks.add(index, risk);
	}

	public void removeRiskAt(int index) {
		risks.remove(index);
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public String getManager() {
		return manager;
	}

	/**
	 * Sets the manager by name; it is then no user.
	 */
	public void setManager(String manager) {
		this.manager = manager;
		projectManager = null;
	}

	public User getProjectManager() {
		return projectManager;
	}

	/**
	 * Makes the user the manager; the manager's name follows it.
	 */
	public void assignProjectManager(User user) {
		projectManager = user;
		manager = user == null ? null : user.getName();
	}

	public User getResponsible() {
		return responsible;
	}

	public void assignResponsible(User user) {
		responsible = user;
	}

	public String getCurrencyUnit() {
		return currencyUnit;
	}

	public void setCurrencyUnit(String currencyUnit) {
		this.currencyUnit = currencyUnit;
	}

	public DurationManager getDurationManager() {
		return durationManager;
	}

	public CalendarManager getOwnCalendar() {
		return ownCalendar;
	}

	public void setOwnCalendar(CalendarManager ownCalendar) {
		this.ownCalendar = ownCalendar;
	}

	/**
	 * The task's own calendar, else its parent's, else the company's.
	 */
	public CalendarManager getSpecialCalendar() {
		if (ownCalendar != null)
			return ownCalendar;
		// The walk goes up through the ancestors, so the nearest own calendar wins. The company's
		// calendar is reached only from the root or a detached task, and the standard calendar is
		// used when that company is null.
		if (parent != null)
			return parent.getSpecialCalendar();
		return company != null ? company.getCalendarManager() : CalendarManager.STANDARD_CALENDAR;
	}

	public List<Dependency> getPredecessors() {
		return predecessors;
	}

	public List<Dependency> getSuccessors() {
		return successors;
	}

	/**
	 * Joins the dependency to both its tasks, then reschedules the successor's project when asked.
	 */
	public static void addDependency(Dependency dependency, boolean reschedule) throws InvalidOperationException {
		// Only a task linked directly to itself is refused; longer loops are accepted here, and
		// TaskPlanner skips any predecessor that is still being scheduled.
		if (dependency.getPredecessor() == dependency.getSuccessor())
			throw new InvalidOperationException("A task cannot depend on itself");
		// Both lists are updated before the reschedule so that the planner sees the new link.
		dependency.getPredecessor().successors.add(dependency);
		dependency.getSuccessor().predecessors.add(dependency);
		if (reschedule)
			TaskPlanner.rescheduleTree(dependency.getSuccessor().getProject());
	}

	public static void removeDependency(Dependency dependency) {
		// The dates are not recomputed here; they change at the next rescheduleTree.
		dependency.getPredecessor().successors.remove(dependency);
		dependency.getSuccessor().predecessors.remove(dependency);
	}

	public List<Assignment> getAssignments() {
		return assignments;
	}

	public void addAssignment(Assignment assignment) {
		assignments.add(assignment);
	}

	@Override
	public String toString() {
		return name;
	}
}
