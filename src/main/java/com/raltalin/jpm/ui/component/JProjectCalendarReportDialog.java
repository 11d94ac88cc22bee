package com.raltalin.jpm.ui.component;

import com.raltalin.jpm.SwingCommon;
import com.raltalin.jpm.calendar.CalendarManager;
import com.raltalin.jpm.configuration.ConfigurationBasic;
import com.raltalin.jpm.configuration.ConfigurationSetting;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.fileFilter.PDFFileFilter;
import com.raltalin.jpm.i18n.I18nTexts;
import com.raltalin.jpm.reports.ProjectCalendarMainReport;
import com.raltalin.jpm.reports.ui.JReportsViewer;
import com.raltalin.jpm.ui.JApplication;
import com.raltalin.jpm.util.Utils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A secondary dialog box that lets the user pick the calendar for the
 * project calendar report and then shows that report.
 */
public class JProjectCalendarReportDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * The top-level panel displayed by this dialog
	 */
	private JPanel mainPanel;

	/**
	 * A panel that allows the user to select the calendar for the report.
	 */
	private JPanel calendarPanel;

	/**
	 * A panel that contains the buttons for the dialog
	 */
	private JPanel buttonsPanel;

	/**
	 * A drop-down list that allows the user to select the calendar to report.
	 */
	private JComboBox calendarComboBox;

	private JLabel label;

	private JLabel calendarLabel;
	

	/**
	 * Modal over the application frame. The combo stays empty until setCompany is called.
	 */
	public JProjectCalendarReportDialog() {
		super(SwingCommon.getApplication(), true);

		Utils.addEscapeListener(this);
		String msg = I18nTexts.I18N_RP.getString("reports.projectCalendar.msg");
		label = new JLabel(msg);

		String calendarStr = I18nTexts.I18N_RP
				.getString("reports.projectCalendar.calendar");
		calendarLabel = new JLabel(calendarStr);

		calendarComboBox = new JComboBox();
		calendarLabel.setLabelFor(calendarComboBox);

		Insets insets = new Insets(4, 4, 4, 4);
		String okDialog = I18nTexts.I18N_RP.getString("other.ok");
		JButton ok = new JButton(okDialog);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The report uses whatever calendar is selected when OK is pressed.
				ProjectCalendarMainReport projectCalendar = new ProjectCalendarMainReport(
						(CalendarManager) calendarComboBox.getSelectedItem());
				// Only hidden, not disposed, so the dialog can be shown again with the same
				// selection.
				setVisible(false);

				JReportsViewer jReportsViewer = new JReportsViewer(
						projectCalendar.getPrint());
				jReportsViewer.viewReport();
			}
		});

		JButton cancel = new JButton(I18nTexts.I18N_RP.getString("other.cancel"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		calendarPanel = new JPanel(new GridBagLayout());
		calendarPanel.add(label,
				new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
						insets, 0, 0));
		calendarPanel.add(calendarLabel, new GridBagConstraints(0, 1, 1, 1,
				0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				insets, 0, 0));
		// Weight 1 gives this column the spare width, but fill NONE keeps the combo at its
		// preferred size.
		calendarPanel.add(calendarComboBox, new GridBagConstraints(1, 1, 1, 1,
				1, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, insets,
				0, 0));

		buttonsPanel = new JPanel(new GridBagLayout());
		// Weight 1 on the OK cell with LINE_END pushes both buttons to the trailing edge.
		buttonsPanel.add(ok,
				new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.LINE_END,
						GridBagConstraints.NONE, insets, 0, 0));
		buttonsPanel.add(cancel,
				new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.LINE_END,
						GridBagConstraints.NONE, insets, 0, 0));

		mainPanel = new JPanel(new GridBagLayout());
		mainPanel.add(calendarPanel, new GridBagConstraints(0, 1, 1, 1, 1, 0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, insets, 0, 0));
		mainPanel.add(buttonsPanel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.LINE_END, GridBagConstraints.NONE, insets, 0, 0));

		// Enter triggers OK.
		getRootPane().setDefaultButton(ok);
		setResizable(true);
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
		pack();
		// A null parent centres the dialog on the screen.
		setLocationRelativeTo(null);
	}

	/**
	 * Displays a dialog that allows the user to pick the location and name of a
	 * PDF file to save to. A name without an extension gets ".pdf" appended.
	 * 
	 * @return The File the user selected, or null if the selection was canceled
	 *         or the file has an extension other than ".pdf".
	 */
	private File getSelectedFile() {
		// show a file-choosing dialog that allows the user to specify the file
		// where the project should be printed
		ConfigurationBasic config = SwingCommon.getConfiguration();
		String path = config.getValue(ConfigurationSetting.CURRENT_DIR).toString();
		JFileChooser fileChooser = new JFileChooser(path);
		fileChooser.setDialogTitle(I18nTexts.I18N_ACTIONS
				.getString("file.printTo.tooltip"));
		fileChooser.setFileFilter(new PDFFileFilter());
        JApplication parent = SwingCommon.getApplication();
		int answer = fileChooser.showSaveDialog(parent);
		if(answer == JFileChooser.APPROVE_OPTION)
		{
			File file = fileChooser.getSelectedFile();
			
			// The extension check is case sensitive: "plan" becomes "plan.pdf", while "plan.PDF",
			// "a.txt" or "my.plan" give null.
			int index =  file.getName().lastIndexOf(".");
			if(index != -1)
			{
				if(!file.getName().substring(index).equals(".pdf")) 
					return null;
			}
			else
				file= new File(file.getAbsolutePath()+ ".pdf");
			// The folder is remembered for the next chooser only when a file is accepted.
			config.setValue(ConfigurationSetting.CURRENT_DIR, file.getParent());
			return file;
		}
		return null;
		
	}

	/**
	 * Must run before the dialog is shown. The combo is not editable, so a special calendar
	 * missing from the list leaves the first calendar selected, and a null one clears the
	 * selection.
	 */
	public void setCompany(Company company) {
		List<CalendarManager> calendarList = company.getCalendarList();
		calendarComboBox.setModel(new DefaultComboBoxModel(calendarList
				.toArray()));
		calendarComboBox.setSelectedItem(company.getCurrentTask()
				.getSpecialCalendar());
	}

}
