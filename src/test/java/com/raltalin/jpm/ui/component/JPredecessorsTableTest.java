/*
 * Checks that choosing a task in the predecessors table of task b links the two both ways and
 * reschedules b after it. It also checks that replacing or clearing the choice removes the old
 * link, and that a repeated task or b itself is refused. The table keeps a trailing empty row,
 * hence 2 rows with one link and 1 with none.
 */
package com.raltalin.jpm.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raltalin.jpm.CompanyDocument;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.core.TaskPlanner;
import com.raltalin.jpm.ui.component.model.PredecessorsTableModel;

import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

public class JPredecessorsTableTest {

	private static final long HOUR = 3600000L;
	private static final int COLUMN = PredecessorsTableModel.PREDECESSOR;
	private Task a;
	private Task c;
	private Task b;
	private Date bStart;
	private JPredecessorsTable table = new JPredecessorsTable();

	/**
	 * Each task gets the project's constraint date, so unlinked tasks share one start and bStart
	 * is b's start with no predecessor.
	 */
	private Task addTask(Task project, long id, long hours) {
		Task task = new Task(id);
		task.setId(id);
		task.setName("T" + id);
		task.setDuration(hours * HOUR);
		task.getConstraint().setDate(project.getConstraint().getDate());
		project.addChild(task);
		return task;
	}

	@Before
	public void setUp() {
		Company company = CompanyDocument.createCompany();
		Task project = company.getCurrentTask();
		a = addTask(project, 2, 8);
		c = addTask(project, 3, 24);
		b = addTask(project, 4, 8);
		TaskPlanner.rescheduleTree(project);
		bStart = b.getStartDate();
		// The model edits b's links; a and c are the tasks offered as predecessors.
		table.setDependencies(new PredecessorsTableModel(b), Arrays.asList(a, c));
	}

	@Test
	public void addReplaceAndClearAPredecessorRescheduleTheSuccessor() {
		table.setValueAt(a, 0, COLUMN);
		assertEquals(2, table.getRowCount());
		assertEquals(a, b.getPredecessors().get(0).getPredecessor());
		assertEquals(b, a.getSuccessors().get(0).getSuccessor());
		assertTrue(b.getStartDate().getTime() >= a.getEndDate().getTime());

		table.setValueAt(c, 0, COLUMN);
		assertEquals(2, table.getRowCount());
		assertEquals(c, table.getValueAt(0, COLUMN));
		assertTrue(a.getSuccessors().isEmpty());
		// c lasts 24 hours against a's 8, so moving the link to c pushes b later.
		assertTrue(c.getEndDate().after(a.getEndDate()));
		assertTrue(b.getStartDate().getTime() >= c.getEndDate().getTime());

		table.setValueAt(null, 0, COLUMN);
		assertEquals(1, table.getRowCount());
		assertTrue(b.getPredecessors().isEmpty() && c.getSuccessors().isEmpty());
		// With no predecessor left, b returns to the start it had before any link.
		assertEquals(bStart, b.getStartDate());
	}

	@Test
	public void aTaskAlreadyThereOrTheTaskItselfLeavesTheRowsAsTheyWere() {
		table.setValueAt(a, 0, COLUMN);
		// Row 1 is the empty row: putting a there again, or b itself in either row, is refused and
		// leaves the single link to a.
		table.setValueAt(a, 1, COLUMN);
		table.setValueAt(b, 1, COLUMN);
		table.setValueAt(b, 0, COLUMN);
		assertEquals(1, b.getPredecessors().size());
		assertEquals(a, table.getValueAt(0, COLUMN));
	}
}
