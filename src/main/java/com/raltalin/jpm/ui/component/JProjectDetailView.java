package com.raltalin.jpm.ui.component;

import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.i18n.I18nTexts;
import com.raltalin.jpm.ui.component.view.JProjectViewAssumptions;
import com.raltalin.jpm.ui.component.view.JProjectViewInfo;
import com.raltalin.jpm.ui.component.view.JProjectViewNotes;
import com.raltalin.jpm.ui.component.view.JProjectViewRisks;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.undo.UndoManager;

/**
 * A tabbed panel that displays the details of a project: its info, notes and
 * links, assumptions and constraints, and risks.
 */
public class JProjectDetailView extends JPanel {
  
	private static final long serialVersionUID = 1L;
	/**
	 * Kept only to decide whether the tabs are enabled.
	 */
	private Task task;
	private JTabbedPane tabbedPane;
	private JProjectViewInfo info;
    private JProjectViewNotes notes;
    private JProjectViewAssumptions assumptions;
    private JProjectViewRisks risks;
  
  /**
   * Constructs a detail panel. 
   */
  public JProjectDetailView() {
    setLayout(new BorderLayout());
    // createContents fills the four view fields that setTask relies on, so it must run first.
    add(createContents(), BorderLayout.CENTER);
  }
  
  /**
   * Sets a different project to display data for. 
   * @param task The new project task
   * @param undoManager The undo manager passed to the views
   */
  public void setTask(Task task, UndoManager undoManager) {
	// A null task is still passed on to every view; only the tabs are disabled.
	this.task = task;
	info.setProject(task, false, undoManager);
	notes.setProject(task, false, undoManager);
	assumptions.setProject(task, false, undoManager);
	risks.setProject(task, false, undoManager);
    // Tabs can be used only while a project is set.
    tabbedPane.setEnabled(this.task != null);
  }
   
  /**
   * Creates and returns a tabbed panel with several different detail views,
   * one for each type of information in the project.
   */
  private JComponent createContents() {
    tabbedPane = new JTabbedPane();
    
    info = new JProjectViewInfo();
    notes = new JProjectViewNotes();
    assumptions = new JProjectViewAssumptions();
    risks = new JProjectViewRisks();
    
    tabbedPane.add(I18nTexts.I18N_RP.getString("project.info"), info);
    tabbedPane.add(I18nTexts.I18N_RP.getString("project.notesAndLinks"), notes);
    tabbedPane.add(I18nTexts.I18N_RP.getString("project.assumptionsAndConstraints"), assumptions);
    tabbedPane.add(I18nTexts.I18N_RP.getString("project.risks"), risks);
    
    return tabbedPane;
  }
}
