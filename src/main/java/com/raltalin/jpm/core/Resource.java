/*
 * Holds the data that every kind of resource shares: its ids, name, notes, cost, owning company
 * and the assignments that link it to tasks. When AssignmentLoader reads an assignment, it adds
 * the same Assignment object both here and on its task, so the two sides share it.
 */
package com.raltalin.jpm.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Something a company assigns to tasks: a person, a material or a cost.
 */
public abstract class Resource {

	private long uniqueId;
	private long id;
	private String name;
	private String notes;
	private double cost;
	/**
	 * HumanResource reads this for its fallback calendar; when it is null, the standard calendar
	 * is used.
	 */
	private Company owner;
	private List<Assignment> assignments = new ArrayList<Assignment>();

	protected Resource(long uniqueId) {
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

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public Company getOwner() {
		return owner;
	}

	public void setOwner(Company owner) {
		this.owner = owner;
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
