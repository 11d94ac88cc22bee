package com.raltalin.jpm.ui.component.view;

import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.i18n.I18nTexts;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.undo.UndoManager;

/**
 * The project's assumptions and constraints, two texts applied to it as they are left.
 */
public class JProjectViewAssumptions extends JPanel {

	private static final long serialVersionUID = 1L;
	private Task project;
	private JTextArea assumptions = createText();
	private JTextArea constraints = createText();

	public JProjectViewAssumptions() {
		super(new GridLayout(1, 2));
		add(createPanel("project.assumptions", assumptions));
		add(createPanel("project.constraints", constraints));
	}

	private JTextArea createText() {
		JTextArea text = new JTextArea();
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				applyTexts();
			}
		});
		return text;
	}

	private static JPanel createPanel(String key, JTextArea text) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(I18nTexts.I18N_RP.getString(key)));
		panel.add(new JScrollPane(text), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Shows the project; texts typed for another project shown before are applied to that one
	 * first.
	 * @param readOnly always false in this program: the texts can be changed
	 */
	public void setProject(Task project, boolean readOnly, UndoManager undoManager) {
		if (project != this.project)
			applyTexts();
		this.project = project;
		assumptions.setText(project == null ? "" : project.getAssumptions());
		constraints.setText(project == null ? "" : project.getConstraints());
	}

	private void applyTexts() {
		if (project == null)
			return;
		project.setAssumptions(assumptions.getText());
		project.setConstraints(constraints.getText());
	}
}
