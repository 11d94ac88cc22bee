/*
 * Holds, in one shared instance, the six chart display flags that the View menu's check items set;
 * all start true, matching those items, which start checked.
 */
package com.raltalin.jpm.ui;

/**
 * What the chart shows, as set from the View menu. Everything is shown at start.
 */
public class UIManager {

	/**
	 * Created eagerly with the class; the private constructor keeps it the only instance, so every
	 * caller of getInstance sees the same flags.
	 */
	private static final UIManager INSTANCE = new UIManager();
	private boolean showNonWorking = true;
	private boolean showSelection = true;
	private boolean showCurrentDate = true;
	private boolean showProjectEstimatedStart = true;
	private boolean showProjectStart = true;
	private boolean showProjectFinish = true;

	private UIManager() {
	}

	public static UIManager getInstance() {
		return INSTANCE;
	}

	public boolean isShowNonWorking() {
		return showNonWorking;
	}

	/**
	 * No notification is sent here; the menu item repaints the chart itself after each set.
	 */
	public void setShowNonWorking(boolean showNonWorking) {
		this.showNonWorking = showNonWorking;
	}

	public boolean isShowSelection() {
		return showSelection;
	}

	public void setShowSelection(boolean showSelection) {
		this.showSelection = showSelection;
	}

	public boolean isShowCurrentDate() {
		return showCurrentDate;
	}

	public void setShowCurrentDate(boolean showCurrentDate) {
		this.showCurrentDate = showCurrentDate;
	}

	public boolean isShowProjectEstimatedStart() {
		return showProjectEstimatedStart;
	}

	public void setShowProjectEstimatedStart(boolean showProjectEstimatedStart) {
		this.showProjectEstimatedStart = showProjectEstimatedStart;
	}

	public boolean isShowProjectStart() {
		return showProjectStart;
	}

	public void setShowProjectStart(boolean showProjectStart) {
		this.showProjectStart = showProjectStart;
	}

	public boolean isShowProjectFinish() {
		return showProjectFinish;
	}

	public void setShowProjectFinish(boolean showProjectFinish) {
		this.showProjectFinish = showProjectFinish;
	}
}
