/*
 * Carries a license's limits on tasks, projects and users and its expiry date, along with
 * company-wide task and project counts and per-view caps, as a serializable bean. Any limit not
 * set defaults to Long.MAX_VALUE, and no setter or constructor checks its input.
 */
package com.raltalin.jpm.common.gwt.charge;

import java.io.Serializable;
import java.util.Date;

public class LicenseLimits implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Public and non-final, so it is null unless assigned elsewhere. Its value is read when each
	 * instance is built, so later changes do not reach existing instances.
	 */
	public static Date EXPIRE_MAX_VALUE;
	private Date licenseExpireDate = EXPIRE_MAX_VALUE;

	private long licenseMaxTasks = Long.MAX_VALUE;
	private long licenseMaxProjects = Long.MAX_VALUE;
	private long licenseMaxUsers = Long.MAX_VALUE;
	
	/**
	 * Both counts start at 0, and neither constructor sets them.
	 */
	private long crtCompanyWideTasks;
	private long crtCompanyWideProjects;
	
	/**
	 * Neither constructor sets these per-view caps, so they stay at Long.MAX_VALUE until their
	 * setters are called.
	 */
	private long maxMaxTaksPerView = Long.MAX_VALUE;
	private long maxProjectsPerView = Long.MAX_VALUE;
	
	/**
	 * Stores each argument as given, including the Date reference.
	 */
	public LicenseLimits(long maxTasks, long maxProjects, long maxUsers,
			Date expire) {
		super();
		this.licenseMaxTasks = maxTasks;
		this.licenseMaxProjects = maxProjects;
		this.licenseMaxUsers = maxUsers;
		this.licenseExpireDate = expire;
	}
	    
	public LicenseLimits() {
		// Uses whatever EXPIRE_MAX_VALUE holds at the time of construction.
		this(Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, EXPIRE_MAX_VALUE);
	}

	public Date getLicenseExpireDate() {
		return licenseExpireDate;
	}
	
	public void setLicenseExpireDate(Date license_expire_date) {
		this.licenseExpireDate = license_expire_date;
	}
	
	public long getLicenseMaxProjects() {
		return licenseMaxProjects;
	}

	public void setLicenseMaxProjects(long maxProjects) {
		this.licenseMaxProjects = maxProjects;
	}

	public long getLicenseMaxTasks() {
		return licenseMaxTasks;
	}

	public void setLicenseMaxTasks(long maxTasks) {
		this.licenseMaxTasks = maxTasks;
	}

	public long getCrtCompanyWideTasks() {
		return crtCompanyWideTasks;
	}

	public void setCrtCompanyWideTasks(long crtCompanyWideTasks) {
		this.crtCompanyWideTasks = crtCompanyWideTasks;
	}

	public long getCrtCompanyWideProjects() {
		return crtCompanyWideProjects;
	}

	public void setCrtCompanyWideProjects(long crtCompanyWideProjects) {
		this.crtCompanyWideProjects = crtCompanyWideProjects;
	}

	public long getMaxTasksPerView() {
		return maxMaxTaksPerView;
	}

	public void setMaxTasksPerView(long maxMaxTaksPerView) {
		this.maxMaxTaksPerView = maxMaxTaksPerView;
	}
	
	public long getMaxProjectsPerView() {
		return maxProjectsPerView;
	}

	public void setMaxProjectsPerView(long maxProjectsPerView) {
		this.maxProjectsPerView = maxProjectsPerView;
	}

	public long getLicenseMaxUsers() {
		return licenseMaxUsers;
	}

	public void setLicenseMaxUsers(long licenseMaxUsers) {
		this.licenseMaxUsers = licenseMaxUsers;
	}
}
