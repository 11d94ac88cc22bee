/*
 * Shows a modal dialog of checkboxes that switch PrivacyManager's hide flags for task costs, task
 * notes, resources, resource costs and resource notes. Each box is read from the PrivacyManager
 * singleton when the contents are built and writes its flag back as soon as it toggles, so there
 * is nothing to confirm or cancel: the OK button only hides the dialog. The resources box also
 * shows or hides the two resource sub-options, which are indented beneath it.
 */
package com.raltalin.jpm.ui.component;

import com.raltalin.jpm.dB.PrivacyManager;
import com.raltalin.jpm.i18n.I18nTexts;
import com.raltalin.jpm.util.Utils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JPrivacyDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * The third argument makes the dialog modal, so the caller's setVisible(true) blocks until the
	 * dialog is hidden.
	 */
	public JPrivacyDialog(Frame owner) {
		super(owner,
				I18nTexts.I18N_RP.getString("privacy.exportSettings"),
				true);
		setLayout(new BorderLayout());
		add(createContents(), BorderLayout.CENTER);
		Utils.addEscapeListener(this);
	}

	private JComponent createContents() {
		JPanel bodyPanel = new JPanel();
		bodyPanel.setLayout(new GridBagLayout());
		Insets insets = new Insets(2, 2, 2, 2);
		
		// Each checkbox gets its initial state before its listener is attached, so setting it from
		// the stored flag does not fire itemStateChanged and write the same value back.
		final JCheckBox taskCostsCheckBox = new JCheckBox(
				I18nTexts.I18N_RP.getString("privacy.taskCosts"));
		taskCostsCheckBox.setSelected(PrivacyManager.getInstance().isHideTaskCosts());
		taskCostsCheckBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// SELECTED maps to true and DESELECTED to false; the change is stored at once, not
				// when OK is pressed.
				PrivacyManager.getInstance().setHideTaskCosts(e.getStateChange()==ItemEvent.SELECTED);
				
			}
		});
		
		final JCheckBox taskNotesCheckBox = new JCheckBox(
				I18nTexts.I18N_RP.getString("privacy.taskNotes"));
		taskNotesCheckBox.setSelected(PrivacyManager.getInstance().isHideTaskNotes());
		taskNotesCheckBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				PrivacyManager.getInstance().setHideTaskNotes(e.getStateChange()==ItemEvent.SELECTED);
				
			}
		});
		
		final JCheckBox resourceCostsCheckBox = new JCheckBox(
				I18nTexts.I18N_RP.getString("privacy.resourceCosts"));
		resourceCostsCheckBox.setSelected(PrivacyManager.getInstance().isHideResourceCosts());
		resourceCostsCheckBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				PrivacyManager.getInstance().setHideResourceCosts(e.getStateChange()==ItemEvent.SELECTED);
				
			}
		});
		
		final JCheckBox resourceNotesCheckBox = new JCheckBox(
				I18nTexts.I18N_RP.getString("privacy.resourceNotes"));
		resourceNotesCheckBox.setSelected(PrivacyManager.getInstance().isHideResourceNotes());
		resourceNotesCheckBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				PrivacyManager.getInstance().setHideResourceNotes(e.getStateChange()==ItemEvent.SELECTED);
				
			}
		});
		
		final JCheckBox resourcesCheckBox = new JCheckBox(
				I18nTexts.I18N_RP.getString("privacy.resources"));
		// Visibility of the two resource sub-options starts from the stored flag: when resources
		// are hidden as a whole, separate cost and notes choices are not offered.
		boolean hideResources = PrivacyManager.getInstance().isHideResources();
		resourceCostsCheckBox.setVisible(!hideResources);
		resourceNotesCheckBox.setVisible(!hideResources);
		resourcesCheckBox.setSelected(hideResources);
		resourcesCheckBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Keeps the flag and the sub-option visibility in step; the sub-options' own hide
				// flags are left as they were, so unticking resources shows them again with their
				// earlier state.
				if(e.getStateChange()==ItemEvent.SELECTED) {
					PrivacyManager.getInstance().setHideResources(true);
					resourceCostsCheckBox.setVisible(false);
					resourceNotesCheckBox.setVisible(false);
				} else {
					PrivacyManager.getInstance().setHideResources(false);
					resourceCostsCheckBox.setVisible(true);
					resourceNotesCheckBox.setVisible(true);
				}
				
			}
		});

		JButton closeButton = new JButton(I18nTexts.I18N_RP.getString("other.ok"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only hides the dialog; every choice was already saved by the listeners.
				JPrivacyDialog.this.setVisible(false);
			}
		});
		
		JPanel buttonPanel = new JPanel(new GridLayout());
		buttonPanel.add(closeButton);
		
		// Everything sits in column 0; rows 4 and 5 use a left inset of 20 instead of 2 to indent
		// the resource sub-options under row 3.
		bodyPanel.add(new JLabel(I18nTexts.I18N_RP.getString("privacy.selectInformationToKeepPrivate")+":"),new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, insets, 0, 0));
		bodyPanel.add(taskCostsCheckBox,new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, insets, 0, 0));
		bodyPanel.add(taskNotesCheckBox,new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, insets, 0, 0));
		bodyPanel.add(resourcesCheckBox,new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, insets, 0, 0));
		bodyPanel.add(resourceCostsCheckBox,new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 20, 2, 2), 0, 0));
		bodyPanel.add(resourceNotesCheckBox,new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 20, 2, 2), 0, 0));
		// The empty panel is the only cell with weights of 1 and fill BOTH, so it takes all extra
		// height and keeps the OK button at the bottom right in row 7.
		bodyPanel.add(new JPanel(),new GridBagConstraints(0, 6, 1, 1, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, insets, 0, 0));
		bodyPanel.add(buttonPanel,new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.LINE_END, GridBagConstraints.NONE, insets, 0, 0));

		return bodyPanel;
	}

}
