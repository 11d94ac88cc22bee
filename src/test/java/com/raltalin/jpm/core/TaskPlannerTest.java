/*
 * Checks how the planner places tasks on the default working calendar, 8:00 to 12:00 and 13:00 to
 * 17:00. setUp puts a project under the company root with a constraint at Monday 8 January 2024,
 * 0:00, and each test adds child tasks whose durations count working hours. The tests cover a
 * dependency pushing its successor, a summary spanning its children, and a dependency that
 * overrides a date constraint being logged as a conflict and cleared once the dependency goes. The
 * last test checks that a loop of dependencies keeps its dates when the tree is planned again.
 */
package com.raltalin.jpm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.raltalin.jpm.core.conflict.Conflict;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;

public class TaskPlannerTest {

	private static final long HOUR = 3600000L;
	private Company company = new Company(TimeZone.getDefault());
	private Task project = new Task(1);

	/** A day of January 2024; the 8th is a Monday. */
	static Date at(int day, int hour) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2024, Calendar.JANUARY, day, hour, 0);
		return calendar.getTime();
	}

	/**
	 * Durations count working time, so 8 hours fill one day from 8:00 to 17:00 with the lunch hour
	 * skipped.
	 */
	private Task task(Task parent, long uniqueId, long hours) {
		Task task = new Task(uniqueId);
		task.setDuration(hours * HOUR);
		parent.addChild(task);
		return task;
	}

	@Before
	public void setUp() {
		company.getRootTask().addChild(project);
		// The constraint is at midnight, so the first working hour makes tasks start at 8:00 on
		// Monday.
		project.getConstraint().setDate(at(8, 0));
	}

	@Test
	public void aDependencyPushesItsSuccessor() throws InvalidOperationException {
		Task a = task(project, 2, 8);
		Task b = task(project, 3, 4);
		// The dates are checked right after addDependency: b starts at the first working hour
		// after a ends, Tuesday 8:00, and its 4 hours end at 12:00.
		Task.addDependency(new Dependency(a, b), true);
		assertEquals(at(8, 8), a.getStartDate());
		assertEquals(at(8, 17), a.getEndDate());
		assertEquals(at(9, 8), b.getStartDate());
		assertEquals(at(9, 12), b.getEndDate());
	}

	@Test
	public void aSummarySpansItsChildren() {
		Task summary = task(project, 2, 0);
		// This child is held to Wednesday and runs 8:00 to 17:00 that day, while its sibling
		// starts Monday 8:00, so the summary and the project span Monday 8:00 to Wednesday 17:00.
		task(summary, 3, 8).getConstraint().setDate(at(10, 0));
		task(summary, 4, 4);
		TaskPlanner.rescheduleTree(company.getRootTask());
		assertEquals(at(8, 8), summary.getStartDate());
		assertEquals(at(10, 17), summary.getEndDate());
		assertEquals(at(10, 17), project.getEndDate());
	}

	@Test
	public void aDependencyOverAConstraintIsAConflict() throws InvalidOperationException {
		Task a = task(project, 2, 16);
		Task b = task(project, 3, 8);
		// a takes 16 hours, all of Monday and Tuesday, so the dependency pushes b past its Tuesday
		// constraint to Wednesday 8:00 and the clash is recorded.
		b.getConstraint().setDate(at(9, 0));
		Dependency dependency = new Dependency(a, b);
		Task.addDependency(dependency, true);
		assertEquals(at(10, 8), b.getStartDate());
		List<Conflict> conflicts = company.getConflictManager().getConflicts();
		assertEquals(1, conflicts.size());
		assertSame(b, conflicts.get(0).getTask());
		assertSame(dependency, conflicts.get(0).getDependency());

		Task.removeDependency(dependency);
		// With the dependency gone, b goes back to its constraint, Tuesday 8:00, and the same
		// conflict list object is emptied.
		TaskPlanner.rescheduleTree(project);
		assertEquals(at(9, 8), b.getStartDate());
		assertTrue(conflicts.isEmpty());
	}

	@Test
	public void aLoopKeepsItsDatesWhenPlannedAgain() throws InvalidOperationException {
		Task summary = task(project, 2, 0);
		Task child = task(summary, 3, 8);
		Task a = task(project, 4, 8);
		Task b = task(project, 5, 4);
		Task.addDependency(new Dependency(a, b), true);
		Task.addDependency(new Dependency(b, a), true);
		// A summary depending on its own child, on top of the a-b loop; planning again must give
		// the same three start dates.
		Task.addDependency(new Dependency(summary, child), true);
		List<Date> dates = List.of(child.getStartDate(), a.getStartDate(), b.getStartDate());
		TaskPlanner.rescheduleTree(project);
		assertEquals(dates, List.of(child.getStartDate(), a.getStartDate(), b.getStartDate()));
	}
}
