package com.raltalin.jpm;

import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.undo.ExtendedUndoManager;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * One open company: its data, the file it is stored in (null until saved) and its undo manager.
 */
public class CompanyDocument {

	private Company data;
	private File file;
	private String name;
	private ExtendedUndoManager undoManager = new ExtendedUndoManager();

	public CompanyDocument(Company data, File file) {
		this.data = data;
		this.file = file;
	}

	/**
	 * A new company: the standard calendar and a root task holding one project, which is current.
	 */
	public static Company createCompany() {
		Company company = new Company(TimeZone.getDefault());
		Task project = new Task(1);
		project.setId(1);
		project.setName("Project 1");
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(CalendarManager.getDayStartTime(start));
		company.getCalendarManager().getFirstTime(start, true, Long.MAX_VALUE);
		project.getConstraint().setDate(start.getTime());
		project.setStartDate(start.getTime());
		project.setEndDate(start.getTime());
		company.getRootTask().addChild(project);
		company.setCurrentTask(project, false);
		return company;
	}

	public Company getData() {
		return data;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public ExtendedUndoManager getUndoManager() {
		return undoManager;
	}

	/**
	 * The name given, else the file's, else Untitled.
	 */
	public String getName() {
		if (name != null)
			return name;
		return file == null ? "Untitled" : file.getName();
	}

	public void setName(String name) {
		this.name = name;
	}
}
