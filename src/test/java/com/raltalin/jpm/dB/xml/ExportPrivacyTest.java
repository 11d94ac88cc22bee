/*
 * Checks that the privacy flags of the PrivacyManager singleton change only a privacy export,
 * never a plain save. setUp builds a project with a cost and notes, and one human resource with a
 * cost, notes and an assignment to that project. kept() writes the company with or without
 * privacy, reads the bytes back and reports which of those six items survived. clearFlags runs
 * after each test and between the cases, because the flags are global and would otherwise carry
 * into the next case.
 */
package com.raltalin.jpm.dB.xml;

import static org.junit.Assert.assertEquals;

import com.raltalin.jpm.CompanyDocument;
import com.raltalin.jpm.core.Assignment;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.HumanResource;
import com.raltalin.jpm.core.Resource;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.dB.PrivacyManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.function.BiConsumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ExportPrivacyTest {

	/**
	 * The six tokens that kept() appends, in its order, when nothing is left out.
	 */
	private static final String ALL = "taskCost taskNotes resource resourceCost resourceNotes assignment";
	private Company company;

	@Before
	public void setUp() {
		company = CompanyDocument.createCompany();
		Task project = company.getCurrentTask();
		project.setCost(1250);
		project.setNotes("Task notes");
		HumanResource resource = new HumanResource(7);
		resource.setId(1);
		resource.setName("Ann");
		resource.setCost(55);
		resource.setNotes("Resource notes");
		// The assignment is added on both sides, to the task and to the resource.
		company.addResource(0, resource);
		Assignment assignment = new Assignment(project, resource);
		project.addAssignment(assignment);
		resource.addAssignment(assignment);
	}

	@After
	public void clearFlags() {
		PrivacyManager privacy = PrivacyManager.getInstance();
		privacy.setHideTaskCosts(false);
		privacy.setHideTaskNotes(false);
		privacy.setHideResources(false);
		privacy.setHideResourceCosts(false);
		privacy.setHideResourceNotes(false);
	}

	/**
	 * Writes the company, reads the file back and tells what of the data above it kept.
	 */
	private String kept(boolean privacy) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new SwingCompanyLoader().write(company, out, privacy);
		Company read = new SwingCompanyLoader().read(new ByteArrayInputStream(out.toByteArray()));
		Task project = read.getCurrentTask();
		StringBuilder kept = new StringBuilder();
		// Each check compares against the exact value set in setUp, so any other value read back
		// counts as not kept.
		if (project.getCost() == 1250)
			kept.append(" taskCost");
		if ("Task notes".equals(project.getNotes()))
			kept.append(" taskNotes");
		// The resource token is added once for each human resource read back; with none, neither
		// resource cost nor notes can appear.
		for (Resource resource : read.getHumanResources()) {
			kept.append(" resource");
			if (resource.getCost() == 55)
				kept.append(" resourceCost");
			if ("Resource notes".equals(resource.getNotes()))
				kept.append(" resourceNotes");
		}
		if (!project.getAssignments().isEmpty())
			kept.append(" assignment");
		// trim drops the leading space of the first token; an empty string means nothing was kept.
		return kept.toString().trim();
	}

	/**
	 * Sets one flag and exports with privacy; the flag stays on until clearFlags.
	 */
	private String exportHiding(BiConsumer<PrivacyManager, Boolean> flag) throws Exception {
		flag.accept(PrivacyManager.getInstance(), true);
		return kept(true);
	}

	@Test
	public void saveKeepsAllWhateverTheFlags() throws Exception {
		// All five flags stay on, and the plain save after them must still keep everything.
		exportHiding(PrivacyManager::setHideTaskCosts);
		exportHiding(PrivacyManager::setHideTaskNotes);
		exportHiding(PrivacyManager::setHideResources);
		exportHiding(PrivacyManager::setHideResourceCosts);
		exportHiding(PrivacyManager::setHideResourceNotes);
		assertEquals(ALL, kept(false));
	}

	@Test
	public void eachFlagLeavesOutItsData() throws Exception {
		assertEquals("taskNotes resource resourceCost resourceNotes assignment", exportHiding(PrivacyManager::setHideTaskCosts));
		clearFlags();
		assertEquals("taskCost resource resourceCost resourceNotes assignment", exportHiding(PrivacyManager::setHideTaskNotes));
		clearFlags();
		assertEquals("taskCost taskNotes resource resourceNotes assignment", exportHiding(PrivacyManager::setHideResourceCosts));
		clearFlags();
		assertEquals("taskCost taskNotes resource resourceCost assignment", exportHiding(PrivacyManager::setHideResourceNotes));
		clearFlags();
		// Hiding resources drops the resource with its cost and notes, and the assignment as well.
		assertEquals("taskCost taskNotes", exportHiding(PrivacyManager::setHideResources));
	}
}
