/*
 * Keeps a company's conflict list. TaskPlanner changes the list returned by getConflicts in place,
 * so setConflicts changes which list it works on.
 */
package com.raltalin.jpm.core.conflict;

import java.util.LinkedList;
import java.util.List;

/**
 * The conflicts of a company's schedule.
 */
public class ConflictManager {

	private List<Conflict> conflicts = new LinkedList<Conflict>();

	public List<Conflict> getConflicts() {
		return conflicts;
	}

	public void setConflicts(List<Conflict> conflicts) {
		this.conflicts = conflicts;
	}
}
