/*
 * Shows report HTML, read-only, in a scrolling editor pane owned by the main window, with a print
 * button under it. The dialog is disposed when it is closed.
 */
package com.raltalin.jpm.reports.ui;

import com.raltalin.jpm.SwingCommon;
import com.raltalin.jpm.i18n.I18nTexts;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.print.PrinterException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A window showing a report, with a button that prints it.
 */
public class JReportsViewer extends JDialog {

	private static final long serialVersionUID = 1L;
	private JEditorPane editorPane;

	public JReportsViewer(String html) {
		super(SwingCommon.getApplication(), I18nTexts.I18N_RP.getString("reports.viewer.title"));
		editorPane = new JEditorPane("text/html", html);
		editorPane.setEditable(false);
		// Puts the caret at the start, so the view opens scrolled to the top of the report.
		editorPane.setCaretPosition(0);
		JButton print = new JButton(I18nTexts.I18N_RP.getString("reports.print"));
		print.addActionListener(e -> print());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttons.add(print);
		getContentPane().add(new JScrollPane(editorPane), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(700, 800);
		setLocationRelativeTo(getOwner());
	}

	public void viewReport() {
		setVisible(true);
	}

	private void print() {
		try {
			editorPane.print();
		} catch (PrinterException e) {
			// A failed print is reported in an error box with the exception's message instead of
			// propagating.
			JOptionPane.showMessageDialog(this, e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
		}
	}
}
