/*
 * Keeps one list per resource kind, a calendar list with one current calendar, the clients, and a
 * task tree under a root task. The constructor gives each new company the standard calendar, both
 * as the only list entry and as the current calendar. It also creates a root task with number 0
 * that is linked back to this company. addResource, removeResource and setCurrentTask with
 * markChanged set raise the changed flag. The list setters do not raise it, and neither do edits
 * made through the returned lists.
 */
package com.raltalin.jpm.core;

import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.common.gwt.charge.LicenseLimits;
import com.raltalin.jpm.core.conflict.ConflictManager;

import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * The data of one company: its calendars, resources, clients and the root task that holds its
 * projects.
 */
public class Company {

	/**
	 * Set while a loader fills the company.
	 */
	public boolean LOADING;
	private TimeZone timeZone;
	private int multiProject = 1;
	private List<CalendarManager> calendarList = new LinkedList<CalendarManager>();
	/**
	 * The current calendar. setCalendarManager does not add it to calendarList, so the two can
	 * differ.
	 */
	private CalendarManager calendarManager;
	private List<HumanResource> humanResources = new LinkedList<HumanResource>();
	private List<MaterialResource> materialResources = new LinkedList<MaterialResource>();
	private List<CostResource> costResources = new LinkedList<CostResource>();
	private List<Client> clients = new LinkedList<Client>();
	private Task rootTask;
	private Task currentTask;
	private ConflictManager conflictManager = new ConflictManager();
	private LicenseLimits licenseLimits;
	/**
	 * No method here resets this flag; it goes back to false only through setChanged(false) from
	 * outside.
	 */
	private boolean changed;

	/**
	 * A company with the standard calendar and an empty root task.
	 */
	public Company(TimeZone timeZone) {
		this.timeZone = timeZone;
		calendarManager = CalendarManager.createStandardCalendarInstance();
		calendarList.add(calendarManager);
		// Goes through setRootTask, so the new root also gets its company link.
		setRootTask(new Task(0));
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	public int getMultiProject() {
		return multiProject;
	}

	public void setMultiProject(int multiProject) {
		this.multiProject = multiProject;
	}

	public List<CalendarManager> getCalendarList() {
		return calendarList;
	}

	public void setCalendarList(List<CalendarManager> calendarList) {
		this.calendarList = calendarList;
	}

	public CalendarManager getCalendarManager() {
		return calendarManager;
	}

	public void setCalendarManager(CalendarManager calendarManager) {
		this.calendarManager = calendarManager;
	}

	public List<HumanResource> getHumanResources() {
		return humanResources;
	}

	public void setHumanResources(List<HumanResource> humanResources) {
		this.humanResources = humanResources;
	}

	public List<MaterialResource> getMaterialResources() {
		return materialResources;
	}

	public void setMaterialResources(List<MaterialResource> materialResources) {
		this.materialResources = materialResources;
	}

	public List<CostResource> getCostResources() {
		return costResources;
	}

	public void setCostResources(List<CostResource> costResources) {
		this.costResources = costResources;
	}

	/**
	 * Human, then material, then cost resources.
	 */
	public List<Resource> getResources() {
		// Builds a new list on each call, so adding to it or removing from it leaves the company's
		// own lists unchanged.
		List<Resource> resources = new LinkedList<Resource>(humanResources);
		resources.addAll(materialResources);
		resources.addAll(costResources);
		return resources;
	}

	public int getHumanResourceIndex(Resource resource) {
		// List.indexOf gives -1 when the resource is not in the human list.
		return humanResources.indexOf(resource);
	}

	public int getMaterialResourceIndex(Resource resource) {
		return materialResources.indexOf(resource);
	}

	public int getCostResourceIndex(Resource resource) {
		return costResources.indexOf(resource);
	}

	/**
	 * Inserts the resource at the index of the list of its kind.
	 */
	public void addResource(int index, Resource resource) {
		resource.setOwner(this);
		// The index applies to the list of the resource's own kind: 0 puts it first, and an index
		// past that list's size throws IndexOutOfBoundsException. Any other kind of resource is
		// cast to CostResource.
		if (resource instanceof HumanResource)
			humanResources.add(index, (HumanResource) resource);
		else if (resource instanceof MaterialResource)
			materialResources.add(index, (MaterialResource) resource);
		else
			costResources.add(index, (CostResource) resource);
		setChanged(true);
	}

	/**
	 * Removes the resource and detaches its assignments from their tasks and from it.
	 */
	public void removeResource(Resource resource) {
		// Removing the resource from all three lists avoids checking its kind; the lists that do
		// not hold it are left as they were.
		humanResources.remove(resource);
		materialResources.remove(resource);
		costResources.remove(resource);
		// The resource's own list is cleared only after the loop, so the list being walked stays
		// unchanged while it is iterated.
		for (Assignment assignment : resource.getAssignments())
			assignment.getTask().getAssignments().remove(assignment);
		resource.getAssignments().clear();
		setChanged(true);
	}

	public List<Client> getClients() {
		return clients;
	}

	public void setClients(List<Client> clients) {
		this.clients = clients;
	}

	public int getClientIndex(Client client) {
		return clients.indexOf(client);
	}

	public Task getRootTask() {
		return rootTask;
	}

	public void setRootTask(Task rootTask) {
		this.rootTask = rootTask;
		rootTask.setCompany(this);
	}

	public Task getCurrentTask() {
		return currentTask;
	}

	/**
	 * @param markChanged whether the company counts as changed by it
	 */
	public void setCurrentTask(Task currentTask, boolean markChanged) {
		// Stores any task, including null, with no check that it belongs to this company's tree.
		this.currentTask = currentTask;
		if (markChanged)
			setChanged(true);
	}

	public ConflictManager getConflictManager() {
		return conflictManager;
	}

	public LicenseLimits getLicenseLimits() {
		return licenseLimits;
	}

	public void setLicenseLimits(LicenseLimits licenseLimits) {
		this.licenseLimits = licenseLimits;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
