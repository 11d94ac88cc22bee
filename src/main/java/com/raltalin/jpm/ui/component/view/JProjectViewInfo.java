/*
 * Shows a project's name and dates read-only and lets its manager, client and currency be edited.
 * A change is set on the project when the field is left or confirmed with Enter, or, for the
 * client, when one is chosen, and is recorded as an undoable edit in the undo manager given with
 * the project. setProject refills the fields under the loading flag, after first applying any
 * pending text to the project shown before.
 */
package com.raltalin.jpm.ui.component.view;

import com.raltalin.jpm.core.Client;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.i18n.I18nTexts;
import com.raltalin.jpm.undo.ProjectClientEdit;
import com.raltalin.jpm.undo.ProjectManagerEdit;
import com.raltalin.jpm.undo.SettingsCurrencyEdit;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.undo.UndoManager;

/**
 * The project's name and dates, and its manager, client and currency, which can be changed.
 */
public class JProjectViewInfo extends JPanel {

	private static final long serialVersionUID = 1L;
	private Task project;
	private UndoManager undoManager;
	private JLabel name = new JLabel();
	private JLabel start = new JLabel();
	private JLabel finish = new JLabel();
	JTextField manager = new JTextField(20);
	JComboBox<Client> client = new JComboBox<Client>();
	JTextField currency = new JTextField(5);
	/**
	 * Set while the fields are filled from the project, so their listeners change nothing.
	 */
	private boolean loading;

	public JProjectViewInfo() {
		super(new GridBagLayout());
		// A null entry stands for no client and is shown with a translated label instead of a
		// blank.
		client.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
				return super.getListCellRendererComponent(list, value == null ? I18nTexts.I18N_RP.getString("project.noClient") : value,
						index, selected, focus);
			}
		});
		// Enter and focus loss may both apply the same text; the second finds no change and adds
		// no edit.
		manager.addActionListener(e -> applyManager());
		manager.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				applyManager();
			}
		});
		currency.addActionListener(e -> applyCurrency());
		currency.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				applyCurrency();
			}
		});
		// Also fires when setProject replaces the model and the selection; loading keeps that from
		// becoming an edit.
		client.addActionListener(e -> applyClient());
		addRow(0, "project.name", name);
		addRow(1, "project.start", start);
		addRow(2, "project.finish", finish);
		addRow(3, "project.manager", manager);
		addRow(4, "project.client", client);
		addRow(5, "project.currency", currency);
		// Takes the spare room, keeping the rows at the top.
		add(new JPanel(), new GridBagConstraints(0, 6, 2, 1, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	private void addRow(int row, String key, Component field) {
		Insets insets = new Insets(2, 4, 2, 4);
		add(new JLabel(I18nTexts.I18N_RP.getString(key)), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, insets, 0, 0));
		// Only the field column takes extra width, but the field keeps its preferred size.
		add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, insets, 0, 0));
	}

	/**
	 * Shows the project; what was typed for another project shown before is applied to that one
	 * first. Shown again, the project's values replace what was typed.
	 * @param readOnly always false in this program: the fields can be changed
	 */
	public void setProject(Task project, boolean readOnly, UndoManager undoManager) {
		// Runs before project and undoManager are replaced, since the apply methods use both:
		// pending text goes to the old project and its undo manager.
		if (project != this.project) {
			applyManager();
			applyCurrency();
		}
		this.project = project;
		this.undoManager = undoManager;
		loading = true;
		DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
		name.setText(project == null ? "" : project.getName());
		start.setText(project == null ? "" : format.format(project.getStartDate()));
		finish.setText(project == null ? "" : format.format(project.getEndDate()));
		manager.setText(project == null ? "" : project.getManager());
		currency.setText(project == null ? "" : project.getCurrencyUnit());
		// A new model each time, holding null first and then the company's clients that are not
		// empty.
		DefaultComboBoxModel<Client> clients = new DefaultComboBoxModel<Client>();
		clients.addElement(null);
		if (project != null) {
			for (Client c : project.getCompany().getClients()) {
				if (!c.isEmpty())
					clients.addElement(c);
			}
		}
		client.setModel(clients);
		client.setSelectedItem(project == null ? null : project.getClient());
		loading = false;
	}

	/**
	 * An empty text means no value.
	 */
	private static String orNull(String text) {
		// Example: an empty manager field and a project without a manager both give null, so no
		// edit is made.
		return text == null || text.length() == 0 ? null : text;
	}

	private boolean changing(Object oldValue, Object newValue) {
		// No edit while the fields are being filled or when no project is shown, which also keeps
		// undoManager from being used without a project.
		return !loading && project != null && !Objects.equals(oldValue, newValue);
	}

	private void applyManager() {
		String oldValue = project == null ? null : project.getManager();
		String newValue = orNull(manager.getText());
		// Both sides are compared after orNull, while the edit keeps the project's own old value
		// so undo restores it as it was.
		if (!changing(orNull(oldValue), newValue))
			return;
		project.setManager(newValue);
		// Set on the project first, then recorded, so the edit describes a change already made.
		undoManager.addEdit(new ProjectManagerEdit(project, oldValue, newValue, "project.manager"));
	}

	private void applyCurrency() {
		String oldValue = project == null ? null : project.getCurrencyUnit();
		String newValue = orNull(currency.getText());
		if (!changing(orNull(oldValue), newValue))
			return;
		project.setCurrencyUnit(newValue);
		undoManager.addEdit(new SettingsCurrencyEdit(project, oldValue, newValue, "project.currency"));
	}

	private void applyClient() {
		Client oldValue = project == null ? null : project.getClient();
		Client newValue = (Client) client.getSelectedItem();
		if (!changing(oldValue, newValue))
			return;
		project.setClient(newValue);
		undoManager.addEdit(new ProjectClientEdit(project, oldValue, newValue, "project.client"));
	}
}
