/*
 * Exercises undoable edits on a small company, mostly by making a change directly, building the
 * edit that describes it, then undoing and redoing it with a check after each step. One test runs
 * a compound edit through an ExtendedUndoManager so that undo and redo also reschedule. The last
 * test writes a compound edit's serial form with Java serialization and reads it back.
 */
package com.raltalin.jpm.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.calendar.DayWorkingPattern;
import com.raltalin.jpm.calendar.Period;
import com.raltalin.jpm.common.gwt.User;
import com.raltalin.jpm.core.Assignment;
import com.raltalin.jpm.core.Client;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.Contact;
import com.raltalin.jpm.core.HumanResource;
import com.raltalin.jpm.core.Link;
import com.raltalin.jpm.core.MaterialResource;
import com.raltalin.jpm.core.Risk;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.core.TaskPlanner;
import com.raltalin.jpm.undo.serial.SerialExtendedCompoundEdit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.swing.undo.UndoableEdit;

import org.junit.Before;
import org.junit.Test;

public class EditsTest {

	private static final long HOUR = 3600000L;
	private Company company = new Company(TimeZone.getDefault());
	private Task project = new Task(1);
	private Task task = new Task(2);
	private Calendar monday = Calendar.getInstance();
	/**
	 * Works from 8 h to 12 h; calendarPatterns uses it as the resource's day pattern.
	 */
	private DayWorkingPattern morning = new DayWorkingPattern(new Period(8 * HOUR, 12 * HOUR));

	@Before
	public void setUp() {
		project.setName("Alpha");
		company.getRootTask().addChild(project);
		project.addChild(task);
		task.setDuration(8 * HOUR);
		monday.clear();
		// clear first zeroes the time fields, so monday is midnight and the project's constraint
		// starts there.
		monday.set(2024, Calendar.JANUARY, 8);
		project.getConstraint().setDate(monday.getTime());
	}

	/** Undoes the edit and checks, then redoes it and checks. */
	private static void undoRedo(UndoableEdit edit, Runnable undone, Runnable redone) {
		// Each edit passed in stands for a change already made, so undo comes first.
		edit.undo();
		undone.run();
		edit.redo();
		redone.run();
	}

	private static int startDay(Task task) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(task.getStartDate());
		// Day of the month of the start in the default time zone, enough to tell Monday (8) from
		// Tuesday (9).
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void undoAndRedoThroughTheManagerReschedule() {
		CalendarManager calendar = task.getSpecialCalendar();
		// An empty pattern leaves Monday with no working time, so the 8 hour task starts on
		// Tuesday, day 9.
		calendar.setTaskDayPattern(monday, new DayWorkingPattern());
		TaskPlanner.rescheduleTree(project);
		ExtendedUndoManager manager = new ExtendedUndoManager();
		// The reschedule wrapper makes undo and redo replan the project after the inner edit,
		// which is why the start day moves.
		manager.addEdit(ExtendedCompoundEdit.createReschedulSingleEdit(project,
				new CalendarTaskPatternAddEdit(task, new DayWorkingPattern(), monday, "a1")));
		assertEquals(9, startDay(task));

		manager.undo();
		assertNull(calendar.getDayPattern(monday));
		assertEquals(8, startDay(task));
		// The compound counts as one step: after a single undo nothing is left to undo.
		assertFalse(manager.canUndo());
		manager.redo();
		assertEquals(9, startDay(task));
		assertTrue(manager.canUndo());
	}

	@Test
	public void calendarPatterns() {
		HumanResource resource = new HumanResource(3);
		CalendarManager own = new CalendarManager(2L, "Own");
		resource.setOwnCalendar(own);
		company.addResource(0, resource);
		own.setResourceDayPattern(monday, morning);
		// Undo and redo reuse the same pattern instance, as assertSame shows.
		undoRedo(new CalendarResourcePatternAddEdit(resource, morning, monday, "a1"),
				() -> assertNull(own.getDayPattern(monday)), () -> assertSame(morning, own.getDayPattern(monday)));
		own.removeResourceDayPattern(monday);
		undoRedo(new CalendarResourcePatternRemoveEdit(resource, morning, monday, "a2"),
				() -> assertSame(morning, own.getDayPattern(monday)), () -> assertNull(own.getDayPattern(monday)));
		// Both edits touched only the resource's own calendar; the company calendar has no pattern
		// for the day.
		assertNull(company.getCalendarManager().getDayPattern(monday));
	}

	@Test
	public void clientAndContact() {
		Client client = new Client(4);
		Contact ann = new Contact(5);
		Contact bob = new Contact(6);
		client.setMainContact(bob);
		// The arguments are the old then the new main contact: undo brings back ann and redo
		// brings back bob.
		undoRedo(new ClientMainContactEdit(client, ann, bob, "a1"),
				() -> assertSame(ann, client.getMainContact()), () -> assertSame(bob, client.getMainContact()));
		company.getClients().add(client);
		// Redo re-inserts the client with the company as its owner.
		undoRedo(new ImportClientInsertEdit(company, client, 0, "a2"),
				() -> assertTrue(company.getClients().isEmpty()), () -> assertSame(company, company.getClients().get(0).getOwner()));
	}

	@Test
	public void tasksLinksAndRisks() {
		Task beta = new Task(7);
		beta.setName("Beta");
		Task root = company.getRootTask();
		root.addChild(0, beta);
		// beta is inserted ahead of project, so undo leaves project first again.
		undoRedo(new ProjectInsertEdit(root, beta, 0, "a1"),
				() -> assertSame(project, root.getChildren().get(0)), () -> assertSame(beta, root.getChildren().get(0)));
		// removeEmptyTasks returns what it removed; here that is task, the only child, which undo
		// puts back.
		List<Task> empty = project.removeEmptyTasks();
		undoRedo(new DeleteEmptyTasksEdit(project, empty, "a2"),
				() -> assertSame(task, project.getChildren().get(0)), () -> assertTrue(project.getChildren().isEmpty()));
		Link link = new Link("Site", "http://localhost/");
		project.addLinkAt(0, link);
		undoRedo(new LinkInsertEdit(project, link, 0, "a3"),
				() -> assertTrue(project.getLinks().isEmpty()), () -> assertSame(link, project.getLinks().get(0)));
		Risk risk = new Risk("Late");
		// The risk was never added: undoing the delete inserts it at index 0 and redoing removes
		// it again.
		undoRedo(new RiskDeleteEdit(project, risk, 0, "a4"),
				() -> assertSame(risk, project.getRisks().get(0)), () -> assertTrue(project.getRisks().isEmpty()));
	}

	@Test
	public void resourcesAndAssignments() {
		HumanResource ann = new HumanResource(3);
		company.addResource(0, ann);
		Assignment assignment = new Assignment(task, ann);
		task.addAssignment(assignment);
		ann.addAssignment(assignment);
		// Built before removeResource, while ann still holds the assignment; undo puts back the
		// resource and the assignment on both the task and the resource.
		ResourceDeleteEdit delete = new ResourceDeleteEdit(company, ann, 0, "a1");
		company.removeResource(ann);
		undoRedo(delete, () -> {
			assertSame(ann, company.getHumanResources().get(0));
			assertSame(assignment, task.getAssignments().get(0));
			assertSame(assignment, ann.getAssignments().get(0));
		}, () -> assertTrue(company.getHumanResources().isEmpty() && task.getAssignments().isEmpty()));
		MaterialResource steel = new MaterialResource(8);
		company.addResource(0, steel);
		// Undo empties the material list and redo puts steel back at index 0.
		undoRedo(new ImportResourceInsertEdit(company, steel, 0, false, "a2"),
				() -> assertTrue(company.getMaterialResources().isEmpty()), () -> assertSame(steel, company.getMaterialResources().get(0)));
	}

	@Test
	public void settings() {
		project.getDurationManager().setDuration("day", 7 * HOUR);
		// The arguments are the unit, the old length and the new length: undo restores 8 hours a
		// day and redo 7.
		undoRedo(new SettingsDurationEdit(project, "day", 8 * HOUR, 7 * HOUR, "a1"),
				() -> assertEquals(8 * HOUR, project.getDurationManager().getDuration("day")),
				() -> assertEquals(7 * HOUR, project.getDurationManager().getDuration("day")));
		project.getDurationManager().setDefaultDurationUnit("week");
		undoRedo(new SettingsDurationUnitEdit(project, "day", "week", "a2"),
				() -> assertEquals("day", project.getDurationManager().getDefaultDurationUnit()),
				() -> assertEquals("week", project.getDurationManager().getDefaultDurationUnit()));
		User ann = new User(10, "Ann");
		project.setManager("Bob");
		// Undo sets the User ann as project manager; redo leaves no User, though setManager had
		// stored the name Bob.
		undoRedo(new ProjectManagerEdit(project, "Ann", ann, "Bob", "a3"),
				() -> assertSame(ann, project.getProjectManager()), () -> assertNull(project.getProjectManager()));
	}

	@Test
	public void theSerialFormsOfACompoundEditSerialize() throws Exception {
		Client client = new Client(4);
		company.getClients().add(client);
		HumanResource ann = new HumanResource(3);
		company.addResource(0, ann);
		// The compound mixes edits of several kinds, so its serial form has to carry each of them.
		ExtendedCompoundEdit compound = ExtendedCompoundEdit.createRescheduleMultipleEdit(project);
		compound.addEdit(new ImportCalendarInsertEdit(company, CalendarManager.createStandardCalendarInstance(), "a1"));
		compound.addEdit(new ImportClientInsertEdit(company, client, 0, "a2"));
		compound.addEdit(new HResourceCalendarEdit(ann, null, company.getCalendarManager(), "a3"));
		compound.addEdit(new ProjectInsertEdit(company.getRootTask(), project, 0, "a4"));
		compound.addEdit(new ResponsibleSelectEdit(project, null, null, new User(10, "Ann"), "a5"));
		compound.addEdit(new RiskInsertEdit(project, new Risk("Late"), 0, "a6"));
		compound.addEdit(new DeleteEmptyTasksEdit(project, new ArrayList<Task>(), "a7"));
		compound.end();
		List<SerializableEdit> edits = new ArrayList<SerializableEdit>();
		// The list, not the compound itself, is what gets written.
		edits.add(compound.createSerializableEdit());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Java serialization throws NotSerializableException if any object reached from the serial
		// form is not Serializable, so the write alone checks this.
		new ObjectOutputStream(bytes).writeObject(edits);
		List<?> read = (List<?>) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// Reading back yields the serial compound class, not an ExtendedCompoundEdit.
		assertTrue(read.get(0) instanceof SerialExtendedCompoundEdit);
	}
}
