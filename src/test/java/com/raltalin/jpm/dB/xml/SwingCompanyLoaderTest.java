/*
 * Checks reading and writing the company XML with SwingCompanyLoader. The main test builds a
 * company with one of each kind of part, writes it, reads it back, and compares both the rewritten
 * bytes and the fields through the describe helpers. It also checks that cross references
 * (calendars, clients, dependencies, conflicts, assignments) point at the loaded objects and not
 * at copies. The other tests feed short hand-written documents to check refused versions, client
 * and contact rules, and licence-limit defaults. Loading changes process-wide state, the default
 * time zone and the static AdditionalFieldLoader lists, so restore resets both after each test.
 */
package com.raltalin.jpm.dB.xml;

import static org.junit.Assert.*;

import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.calendar.DayWorkingPattern;
import com.raltalin.jpm.calendar.Period;
import com.raltalin.jpm.common.gwt.charge.LicenseLimits;
import com.raltalin.jpm.core.Assignment;
import com.raltalin.jpm.core.Client;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.Contact;
import com.raltalin.jpm.core.CostResource;
import com.raltalin.jpm.core.Dependency;
import com.raltalin.jpm.core.HumanResource;
import com.raltalin.jpm.core.Link;
import com.raltalin.jpm.core.MaterialResource;
import com.raltalin.jpm.core.Resource;
import com.raltalin.jpm.core.Risk;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.core.conflict.Conflict;
import com.raltalin.jpm.i18n.I18nTexts;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class SwingCompanyLoaderTest {

	private static final long HOUR = 3600000L;
	/**
	 * Captured when the test object is built, before any load in the test can change it.
	 */
	private final TimeZone defaultZone = TimeZone.getDefault();
	private final SwingCompanyLoader loader = new SwingCompanyLoader();

	@After
	public void restore() {
		// Loading sets the default time zone and the field names for the whole program.
		TimeZone.setDefault(defaultZone);
		clearFieldNames();
	}

	/**
	 * The lists are static and shared by every load; companyComesBackEqual also clears them
	 * between write and read, so only the file can fill them again.
	 */
	private static void clearFieldNames() {
		AdditionalFieldLoader.getTaskFields().clear();
		AdditionalFieldLoader.getResourceFields().clear();
		AdditionalFieldLoader.getClientFields().clear();
	}

	private byte[] write(Company company) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// false writes without privacy, so nothing is left out.
		loader.write(company, out, false);
		return out.toByteArray();
	}

	private Company read(String xml) throws Exception {
		return loader.read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private Company readBody(String body) throws Exception {
		// Wraps a fragment in the least a document needs in order to load: a version and a
		// calendar list, each of which is refused when missing.
		return read("<company><version>4.0.2</version><calendar-list/>" + body + "</company>");
	}

	/**
	 * Passes only when reading throws an exception with this exact message; fail() throws an
	 * AssertionError, which is not an Exception, so this catch does not swallow it.
	 */
	private void assertRefused(String xml, String message) {
		try {
			read(xml);
			fail();
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	private static Task task(Task parent, long uniqueId, long id, String name) {
		Task task = new Task(uniqueId);
		task.setId(id);
		task.setName(name);
		parent.addChild(task);
		return task;
	}

	// The stored fields of the task and of those below it.
	private static String describe(Task t) {
		// The fields go in a fixed order so that two tasks compare as one string; children follow
		// on new lines, depth first, so a whole tree compares at once.
		String text = Arrays.asList(t.getId(), t.getUniqueId(), t.getName(), t.getStartDate(), t.getEndDate(),
				t.getConstraint().getDate(), t.getDuration(), t.getWorkDuration(), t.getCompletion(), t.isDirty(),
				t.getCost(), t.getNotes(), t.getAssumptions(), t.getConstraints(), t.getClient(), t.getManager(),
				t.getCurrencyUnit(), t.getDurationManager().getDurations(), t.getDurationManager().getDefaultDurationUnit(),
				t.getOwnCalendar(), t.isExpanded()).toString();
		for (Link link : t.getLinks())
			text += " link " + link.getName() + " " + link.getAddress();
		for (Risk risk : t.getRisks())
			text += " risk " + risk.getDescription() + " " + risk.getNotes();
		for (Task child : t.getChildren())
			text += "\n" + describe(child);
		return text;
	}

	private static String describe(Resource r) {
		// The class is included, so a resource read back as another kind does not compare equal.
		return Arrays.asList(r.getClass(), r.getId(), r.getUniqueId(), r.getName(), r.getNotes(), r.getCost()).toString();
	}

	private static String describe(Client c) {
		return Arrays.asList(c.getUniqueId(), c.getId(), c.isEmpty(), c.getName(), c.getFieldValues(), c.getContacts(),
				c.getMainContact()).toString();
	}

	/**
	 * The cost is derived from the id, so 1 gives 1.5 and 3 gives 4.5, and each resource carries
	 * its own value.
	 */
	private static <R extends Resource> R resource(Company company, R resource, long id, String name) {
		resource.setId(id);
		resource.setName(name);
		resource.setCost(id * 1.5);
		company.addResource(0, resource);
		return resource;
	}

	@Test
	public void companyComesBackEqual() throws Exception {
		// A named zone other than the usual default, so the loaded time zone shows that it came
		// from the file.
		Company company = new Company(TimeZone.getTimeZone("Asia/Tokyo"));
		company.setMultiProject(2);
		CalendarManager night = new CalendarManager(2L, "Night");
		// Saturday works 20:00 to 23:00, given as offsets from midnight in milliseconds.
		night.setWeekDayPattern(Calendar.SATURDAY, new DayWorkingPattern(new Period(20 * HOUR, 23 * HOUR)));
		// Day patterns are keyed by a day's offset in milliseconds: day 100 has no working period
		// and day 101 works 1:00 to 2:00.
		night.getDayPatterns().put(100 * 24 * HOUR, new DayWorkingPattern());
		night.getDayPatterns().put(101 * 24 * HOUR, new DayWorkingPattern(new Period(HOUR, 2 * HOUR)));
		company.getCalendarList().add(night);
		company.setCalendarManager(night);
		// Field names go into the shared static lists; they are written with the company and
		// cleared before the read.
		AdditionalFieldLoader.getTaskFields().add("Phase");
		AdditionalFieldLoader.getResourceFields().add("Skill");
		AdditionalFieldLoader.getClientFields().add("Sector");

		HumanResource ann = resource(company, new HumanResource(31), 1, "Ann");
		ann.setNotes("lead");
		ann.setOwnCalendar(night);
		MaterialResource steel = resource(company, new MaterialResource(32), 2, "Steel");
		CostResource travel = resource(company, new CostResource(33), 3, "Travel");

		Client acme = new Client(41);
		acme.setId(1L);
		acme.setName("Acme");
		acme.getFieldValues().put("Sector", "Retail");
		for (int i = 1; i <= 2; i++) {
			Contact contact = new Contact(50 + i);
			contact.setId(i);
			contact.setName("Contact " + i);
			acme.getContacts().add(contact);
		}
		// The second contact becomes the main one, so the loaded client must point at it and not
		// at the first.
		acme.setMainContact(acme.getContacts().get(1));
		Client empty = new Client(42);
		empty.setId(2L);
		empty.setEmpty(true);
		company.getClients().addAll(List.of(acme, empty));

		Task project = task(company.getRootTask(), 61, 1, "Build");
		project.setStartDate(new Date(1000 * HOUR));
		project.setEndDate(new Date(1100 * HOUR));
		project.getConstraint().setDate(new Date(999 * HOUR));
		project.setDuration(40 * HOUR);
		project.setCost(12.5);
		project.setNotes("notes\nsecond line");
		project.addLinkAt(0, new Link("Plan", "http://plan.example"));
		project.setAssumptions("dry weather");
		project.setConstraints("budget");
		Risk rain = new Risk("Rain");
		rain.setNotes("cover it");
		project.addRiskAt(0, rain);
		project.setClient(acme);
		project.setManager("Max");
		project.setCurrencyUnit("EUR");
		project.getDurationManager().setDuration("day", 7 * HOUR);
		project.getDurationManager().setDefaultDurationUnit("week");
		project.setOwnCalendar(company.getCalendarList().get(0));
		project.setExpanded(true);
		Task dig = task(project, 62, 2, "Dig");
		dig.setWorkDuration(5 * HOUR);
		dig.setCompletion(0.5);
		dig.setDirty(true);
		Task pour = task(project, 63, 3, "Pour");
		Dependency dependency = new Dependency(dig, pour);
		// Added with false; the conflict for this dependency is then put in the list by hand
		// rather than produced by planning.
		Task.addDependency(dependency, false);
		company.getConflictManager().getConflicts().add(new Conflict(pour, dependency));
		// Each assignment is registered on both its task and its resource, and the loaded objects
		// must hold both sides again.
		for (Assignment assignment : List.of(new Assignment(dig, ann), new Assignment(pour, steel), new Assignment(pour, travel))) {
			assignment.getTask().addAssignment(assignment);
			assignment.getResource().addAssignment(assignment);
		}
		company.setCurrentTask(project, false);
		// Limits of 10 tasks, 2 projects and 5 users with an expiry date, checked in that order at
		// the end.
		company.setLicenseLimits(new LicenseLimits(10, 2, 5, new Date(1700000000000L)));

		byte[] file = write(company);
		// Empties the field lists so that only reading the file can fill them again.
		clearFieldNames();
		Company loaded = loader.read(new ByteArrayInputStream(file));

		// What the loaders read is what they wrote, and it is what the company held.
		assertEquals(new String(file, StandardCharsets.UTF_8), new String(write(loaded), StandardCharsets.UTF_8));
		assertEquals(2, loaded.getMultiProject());
		assertEquals("Asia/Tokyo", loaded.getTimeZone().getID());
		// The night calendar was made the company calendar, so the loaded company's calendar must
		// carry its id and name and the same patterns.
		CalendarManager loadedNight = loaded.getCalendarManager();
		assertEquals(List.of(2L, "Night"), List.of(loadedNight.getId(), loadedNight.getName()));
		for (int day = 1; day <= 7; day++)
			assertEquals(night.getWeekDayPattern(day), loadedNight.getWeekDayPattern(day));
		assertEquals(night.getDayPatterns(), loadedNight.getDayPatterns());
		assertEquals(List.of(List.of("Phase"), List.of("Skill"), List.of("Sector")), List.of(AdditionalFieldLoader.getTaskFields(),
				AdditionalFieldLoader.getResourceFields(), AdditionalFieldLoader.getClientFields()));

		for (int i = 0; i < 3; i++)
			assertEquals(describe(company.getResources().get(i)), describe(loaded.getResources().get(i)));
		// assertSame: the human resource's own calendar must be the very calendar object the
		// loaded company holds, not an equal copy.
		assertSame(loadedNight, loaded.getHumanResources().get(0).getOwnCalendar());
		for (int i = 0; i < 2; i++)
			assertEquals(describe(company.getClients().get(i)), describe(loaded.getClients().get(i)));

		assertEquals(describe(company.getRootTask()), describe(loaded.getRootTask()));
		Task loadedProject = loaded.getCurrentTask();
		// The current task is resolved to the loaded project object itself.
		assertSame(loaded.getRootTask().getChildren().get(0), loadedProject);
		assertSame(loaded.getClients().get(0), loadedProject.getClient());
		Task loadedDig = loadedProject.getChildren().get(0);
		Task loadedPour = loadedProject.getChildren().get(1);
		// One dependency object must appear on both tasks and in the conflict, so each reference
		// is compared with the same loaded instance.
		Dependency loadedDependency = loadedPour.getPredecessors().get(0);
		Conflict conflict = loaded.getConflictManager().getConflicts().get(0);
		assertEquals(List.of(loadedDig, loadedDependency, loadedPour, loadedDependency), List.of(loadedDependency.getPredecessor(),
				loadedDig.getSuccessors().get(0), conflict.getTask(), conflict.getDependency()));
		Assignment assignment = loadedDig.getAssignments().get(0);
		// The assignment is shared by the task and the resource; the second task keeps both of its
		// assignments, to the material and the cost resource.
		assertEquals(List.of(loaded.getHumanResources().get(0), assignment, 2), List.of(assignment.getResource(),
				assignment.getResource().getAssignments().get(0), loadedPour.getAssignments().size()));

		LicenseLimits limits = loaded.getLicenseLimits();
		assertEquals(List.of(10L, 2L, 5L, new Date(1700000000000L)), List.of(limits.getLicenseMaxTasks(),
				limits.getLicenseMaxProjects(), limits.getLicenseMaxUsers(), limits.getLicenseExpireDate()));
	}

	@Test
	public void newerVersionMissingVersionAndMissingCalendarsAreRefused() {
		// A version newer than the loader supports is refused with the localized message that
		// names it.
		assertRefused("<company><version>4.1</version><calendar-list/></company>",
				MessageFormat.format(I18nTexts.I18N_MESSAGES.getString("company.versionNotSupported"), "4.1"));
		assertRefused("<company><calendar-list/></company>", I18nTexts.I18N_MESSAGES.getString("company.versionMissing"));
		// Version 4.0 passes the version check, so the missing calendar list is what gets refused.
		assertRefused("<company><version>4.0</version></company>", "No calendar list specified");
	}

	@Test
	public void clientMainContactAndEmptyClientRules() throws Exception {
		// The first client has a main contact but no contact list; the second resolves main
		// contact 8 inside its own list; other-client is not a client tag and adds nothing.
		List<Client> clients = readBody("<client-list>"
				+ "<client><client-main-contact>7</client-main-contact></client>"
				+ "<client><client-id>2</client-id><client-main-contact>8</client-main-contact>"
				+ "<contact-list><contact><contact-id>8</contact-id><contact-name>Ann</contact-name></contact></contact-list></client>"
				+ "<empty-client/><other-client/></client-list>").getClients();
		// Without a contact list the main contact is not read; only an empty client gets an id.
		assertEquals(3, clients.size());
		// The empty client gets Long.MAX_VALUE as its id although the document gives none.
		assertEquals(Arrays.asList(null, null, "Ann", true, Long.MAX_VALUE), Arrays.asList(clients.get(0).getMainContact(),
				clients.get(0).getId(), clients.get(1).getMainContact().getName(), clients.get(2).isEmpty(), clients.get(2).getId()));
	}

	@Test
	public void licenseLimitsTakeDefaultsAndRefuseBadNumbers() throws Exception {
		// Only max tasks is given: max projects defaults to Long.MAX_VALUE and the company-wide
		// task count to 0, and an unreadable expiry date is read as null rather than refused.
		LicenseLimits limits = readBody("<license-limits><license-max-tasks>12</license-max-tasks>"
				+ "<license-expire-date>soon</license-expire-date></license-limits>").getLicenseLimits();
		assertEquals(Arrays.asList(12L, Long.MAX_VALUE, 0L, null), Arrays.asList(limits.getLicenseMaxTasks(),
				limits.getLicenseMaxProjects(), limits.getCrtCompanyWideTasks(), limits.getLicenseExpireDate()));
		// A bad number, unlike a bad date, stops the load: ErrorLoadingDocument wraps the
		// NumberFormatException as its cause.
		try {
			readBody("<license-limits><license-max-users>many</license-max-users></license-limits>");
			fail();
		} catch (ErrorLoadingDocument e) {
			assertTrue(e.getCause() instanceof NumberFormatException);
		}
		Company plain = new Company(TimeZone.getDefault());
		// A company whose licence limits were never set writes no license-limits element at all.
		plain.setCurrentTask(plain.getRootTask(), false);
		assertFalse(new String(write(plain), StandardCharsets.UTF_8).contains("license-limits"));
	}
}
