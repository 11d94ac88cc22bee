/*
 * Builds a modal dialog where the user ticks which sections to include in the project info report,
 * then generates and shows it. All three section boxes start ticked; OK reads them at click time,
 * builds a ProjectInfoMainReport from the data of the document currently selected in the project
 * document manager, hides the dialog and opens the result in a JReportsViewer. Cancel only hides
 * the dialog, and no report is built.
 */
package com.raltalin.jpm.ui.component;

import com.raltalin.jpm.CompanyDocument;
import com.raltalin.jpm.SwingCommon;
import com.raltalin.jpm.document.DocumentManager;
import com.raltalin.jpm.i18n.I18nTexts;
import com.raltalin.jpm.reports.ProjectInfoMainReport;
import com.raltalin.jpm.reports.ui.JReportsViewer;
import com.raltalin.jpm.util.Utils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A secondary dialog box that lets the user choose the sections of the
 * project info report and then shows that report.
 */
public class JProjectInfoReportDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private JPanel panel;
	private JCheckBox notesLinks;
	private JCheckBox assumpConstr;
	private JCheckBox risks;
	
	public JProjectInfoReportDialog()
	{
		// Owned by the application frame and modal, so the caller blocks until OK or Cancel hides
		// the dialog.
		super(SwingCommon.getApplication(), true);
		
		
		Utils.addEscapeListener(this);
		
		panel = new JPanel(new GridBagLayout());
		
	    Insets insets = new Insets(4, 4, 4, 4);
	    notesLinks = new JCheckBox(I18nTexts.I18N_RP.getString("project.notesAndLinks"));
	    notesLinks.setSelected(true);
	    assumpConstr = new JCheckBox(I18nTexts.I18N_RP.getString("project.assumptionsAndConstraints"));
	    assumpConstr.setSelected(true);
	    risks = new JCheckBox(I18nTexts.I18N_RP.getString("project.risks"));
	    risks.setSelected(true);
	    
	    JLabel label = new JLabel(I18nTexts.I18N_RP.getString("reports.printDialogLabel"));
	    
	    
	    JButton print = new JButton(I18nTexts.I18N_RP.getString("other.ok"));
        print.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		DocumentManager pdm = SwingCommon.getProjectDocumentManager();
        		// The selected document must be a CompanyDocument, or this cast throws
        		// ClassCastException before any report is built.
        		ProjectInfoMainReport projectInfo = new ProjectInfoMainReport(((CompanyDocument) pdm.getSelectedDocument()).getData(),
        				notesLinks.isSelected(),
        				assumpConstr.isSelected(),
        				risks.isSelected());
        		// Hidden before the viewer is created so this modal dialog is off screen when the
        		// report appears.
        		setVisible(false);
        		
        		JReportsViewer jReportsViewer = new JReportsViewer(projectInfo.getPrint());
        		jReportsViewer.viewReport();
        	}      	
        });
	    
	    JButton cancel = new JButton(I18nTexts.I18N_RP.getString("other.cancel"));
	    cancel.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		setVisible(false);
        	}
        });
	    
	    // Label and checkboxes stack in column 0; OK and Cancel share row 4, OK at the start of
	    // column 0 and Cancel at the end of column 1.
	    panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, insets, 0, 0));
	    panel.add(notesLinks, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, insets, 0, 0));
	    panel.add(assumpConstr, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, insets, 0, 0));
	    panel.add(risks, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, insets, 0, 0));
	    panel.add(print, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, insets, 0, 0));
	    panel.add(cancel, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.LINE_END, GridBagConstraints.NONE, insets, 0, 0));
	    
	    // Enter triggers OK, so the report is built with the boxes as currently ticked.
	    getRootPane().setDefaultButton(print);
	    setResizable(true);
	    setModal(true);
	    getContentPane().setLayout(new BorderLayout());
	    getContentPane().add(panel, java.awt.BorderLayout.CENTER);
	    // pack sizes the dialog to its contents before setLocationRelativeTo(null) centres it on
	    // the screen.
	    pack();
	    setLocationRelativeTo(null);

	}
}
