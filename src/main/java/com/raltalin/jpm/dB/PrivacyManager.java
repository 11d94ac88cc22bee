/*
 * Holds one shared set of flags that export code checks in order to leave parts out of its output.
 * The private constructor and the static instance make getInstance the only way to reach it, so
 * every caller sees the same settings. AssignmentLoader, for example, writes no assignments when a
 * privacy export is requested and hideResources is set.
 */
package com.raltalin.jpm.dB;

/**
 * What an export leaves out. All flags are off until the user sets them.
 */
public class PrivacyManager {

	private static final PrivacyManager instance = new PrivacyManager();
	private boolean hideTaskCosts;
	private boolean hideTaskNotes;
	private boolean hideResourceCosts;
	private boolean hideResourceNotes;
	private boolean hideResources;

	private PrivacyManager() {
	}

	public static PrivacyManager getInstance() {
		return instance;
	}

	public boolean isHideTaskCosts() {
		return hideTaskCosts;
	}

	public void setHideTaskCosts(boolean hideTaskCosts) {
		this.hideTaskCosts = hideTaskCosts;
	}

	public boolean isHideTaskNotes() {
		return hideTaskNotes;
	}

	public void setHideTaskNotes(boolean hideTaskNotes) {
		this.hideTaskNotes = hideTaskNotes;
	}

	public boolean isHideResourceCosts() {
		return hideResourceCosts;
	}

	public void setHideResourceCosts(boolean hideResourceCosts) {
		this.hideResourceCosts = hideResourceCosts;
	}

	public boolean isHideResourceNotes() {
		return hideResourceNotes;
	}

	public void setHideResourceNotes(boolean hideResourceNotes) {
		this.hideResourceNotes = hideResourceNotes;
	}

	public boolean isHideResources() {
		return hideResources;
	}

	public void setHideResources(boolean hideResources) {
		this.hideResources = hideResources;
	}
}
