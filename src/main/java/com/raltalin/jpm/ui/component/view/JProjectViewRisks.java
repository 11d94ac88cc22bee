package com.raltalin.jpm.ui.component.view;

import com.raltalin.jpm.core.Risk;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.i18n.I18nTexts;
import com.raltalin.jpm.undo.RiskDeleteEdit;
import com.raltalin.jpm.undo.RiskInsertEdit;
import com.raltalin.jpm.undo.RiskNotesEdit;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.undo.UndoManager;

/**
 * The project's risks, which can be added and deleted, and the notes of the selected one.
 */
public class JProjectViewRisks extends JPanel {

	private static final long serialVersionUID = 1L;
	private Task project;
	private UndoManager undoManager;
	JList<Risk> risks = new JList<Risk>();
	JTextArea notes = new JTextArea();
	JButton add = new JButton(I18nTexts.I18N_RP.getString("other.add"));
	JButton delete = new JButton(I18nTexts.I18N_RP.getString("other.delete"));
	/**
	 * The risk whose notes are shown.
	 */
	private Risk risk;
	/**
	 * Set while the list is filled, so the selection it loses changes nothing.
	 */
	private boolean loading;

	public JProjectViewRisks() {
		super(new GridLayout(1, 2));
		risks.addListSelectionListener(e -> {
			if (!loading)
				showRisk(risks.getSelectedValue());
		});
		add.addActionListener(e -> addRisk());
		delete.addActionListener(e -> deleteRisk());
		JPanel buttons = new JPanel();
		buttons.add(add);
		buttons.add(delete);
		JPanel risksPanel = new JPanel(new BorderLayout());
		risksPanel.setBorder(BorderFactory.createTitledBorder(I18nTexts.I18N_RP.getString("project.risks")));
		risksPanel.add(new JScrollPane(risks), BorderLayout.CENTER);
		risksPanel.add(buttons, BorderLayout.SOUTH);
		add(risksPanel);

		notes.setLineWrap(true);
		notes.setWrapStyleWord(true);
		notes.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				applyNotes();
			}
		});
		JPanel notesPanel = new JPanel(new BorderLayout());
		notesPanel.setBorder(BorderFactory.createTitledBorder(I18nTexts.I18N_RP.getString("project.risk.notes")));
		notesPanel.add(new JScrollPane(notes), BorderLayout.CENTER);
		add(notesPanel);
	}

	/**
	 * Shows the project; notes typed for a risk of another project shown before are applied to
	 * it first.
	 * @param readOnly always false in this program: the risks can be changed
	 */
	public void setProject(Task project, boolean readOnly, UndoManager undoManager) {
		if (project != this.project)
			applyNotes();
		this.project = project;
		this.undoManager = undoManager;
		showRisks(project != null && project.getRisks().contains(risk) ? risk : null);
	}

	/**
	 * Fills the list and selects the risk.
	 */
	private void showRisks(Risk selected) {
		loading = true;
		risks.setListData(project == null ? new Risk[0] : project.getRisks().toArray(new Risk[0]));
		risks.setSelectedValue(selected, true);
		loading = false;
		showNotes(selected);
	}

	/**
	 * Notes typed for the risk shown are applied before the other one is shown.
	 */
	private void showRisk(Risk selected) {
		applyNotes();
		showNotes(selected);
	}

	private void showNotes(Risk selected) {
		risk = selected;
		notes.setText(risk == null ? "" : risk.getNotes());
		notes.setEnabled(risk != null);
	}

	private void applyNotes() {
		if (risk == null)
			return;
		String newNotes = notes.getText().length() == 0 ? null : notes.getText();
		String oldNotes = risk.getNotes() == null || risk.getNotes().length() == 0 ? null : risk.getNotes();
		if (Objects.equals(oldNotes, newNotes))
			return;
		risk.setNotes(newNotes);
		undoManager.addEdit(new RiskNotesEdit(risk, oldNotes, newNotes, "project.risk.notes"));
	}

	/**
	 * Asks the risk's description and adds it at the end.
	 */
	private void addRisk() {
		if (project == null)
			return;
		String description = JOptionPane.showInputDialog(this, I18nTexts.I18N_RP.getString("project.risk.description"));
		if (description == null || description.trim().length() == 0)
			return;
		applyNotes();
		Risk newRisk = new Risk(description);
		int index = project.getRisks().size();
		project.addRiskAt(index, newRisk);
		undoManager.addEdit(new RiskInsertEdit(project, newRisk, index, "project.risk.insert"));
		showRisks(newRisk);
	}

	private void deleteRisk() {
		int index = risks.getSelectedIndex();
		if (project == null || index < 0)
			return;
		applyNotes();
		Risk deleted = project.getRisks().get(index);
		project.removeRiskAt(index);
		undoManager.addEdit(new RiskDeleteEdit(project, deleted, index, "project.risk.delete"));
		showRisks(null);
	}
}
