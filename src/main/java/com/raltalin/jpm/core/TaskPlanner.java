package com.raltalin.jpm.core;

import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.core.conflict.Conflict;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Recomputes task dates from constraint dates, durations in working time and dependencies.
 */
public class TaskPlanner {

	/**
	 * The tasks of the subtree not scheduled yet.
	 */
	private Set<Task> pending = new LinkedHashSet<Task>();
	/**
	 * The tasks being scheduled: a dependency on one of them closes a loop.
	 */
	private Set<Task> scheduling = new HashSet<Task>();

	/**
	 * Reschedules the tasks below the given one, and that task too when it is not the root. Tasks
	 * outside keep their dates.
	 */
	public static void rescheduleTree(Task root) {
		TaskPlanner planner = new TaskPlanner();
		planner.collect(root, root.getParent() != null);
		for (Task task : new ArrayList<Task>(planner.pending))
			planner.schedule(task);
	}

	private void collect(Task task, boolean include) {
		if (include)
			pending.add(task);
		for (Task child : task.getChildren())
			collect(child, true);
	}

	/**
	 * Schedules the predecessors inside the subtree first; a dependency on a task still being
	 * scheduled (a loop, or a summary task of the task) does not move it.
	 */
	private void schedule(Task task) {
		if (!pending.remove(task))
			return;
		scheduling.add(task);
		if (!task.getChildren().isEmpty()) {
			Date start = null;
			Date end = null;
			for (Task child : task.getChildren()) {
				schedule(child);
				if (start == null || child.getStartDate().before(start))
					start = child.getStartDate();
				if (end == null || child.getEndDate().after(end))
					end = child.getEndDate();
			}
			task.setStartDate(start);
			task.setEndDate(end);
			scheduling.remove(task);
			return;
		}
		Task project = task.getProject();
		Date constraintDate = task.getConstraint().getDate();
		Date projectStart = project.getConstraint().getDate() != null ? project.getConstraint().getDate() : project.getStartDate();
		long start = (constraintDate != null ? constraintDate : projectStart).getTime();
		// The dependencies of the task and of its summary tasks up to the project; the latest wins.
		Dependency winner = null;
		for (Task t = task; t != project.getParent(); t = t.getParent()) {
			for (Dependency dependency : t.getPredecessors()) {
				if (scheduling.contains(dependency.getPredecessor()))
					continue;
				schedule(dependency.getPredecessor());
				long finish = dependency.getPredecessor().getEndDate().getTime();
				if (finish > start) {
					start = finish;
					winner = dependency;
				}
			}
		}
		List<Conflict> conflicts = task.getCompany().getConflictManager().getConflicts();
		conflicts.removeIf(conflict -> conflict.getTask() == task);
		if (constraintDate != null && winner != null)
			conflicts.add(new Conflict(task, winner));

		CalendarManager calendar = task.getSpecialCalendar();
		Calendar startTime = Calendar.getInstance();
		startTime.setTimeInMillis(start);
		calendar.getFirstTime(startTime, true, Long.MAX_VALUE);
		task.setStartDate(startTime.getTime());
		task.setEndDate(new Date(calendar.addDuration(startTime.getTimeInMillis(), task.getDuration())));
		scheduling.remove(task);
	}
}
