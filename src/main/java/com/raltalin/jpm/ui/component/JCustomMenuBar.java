package com.raltalin.jpm.ui.component;

import com.raltalin.jpm.CompanyDocument;
import com.raltalin.jpm.SwingCommon;
import com.raltalin.jpm.configuration.ConfigurationBasic;
import com.raltalin.jpm.configuration.ConfigurationSetting;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.dB.xml.SwingCompanyLoader;
import com.raltalin.jpm.document.DocumentManager;
import com.raltalin.jpm.i18n.I18nTexts;
import com.raltalin.jpm.ui.JApplication;
import com.raltalin.jpm.ui.UIManager;
import com.raltalin.jpm.ui.component.model.PredecessorsTableModel;
import com.raltalin.jpm.ui.treetablechart.JTreeTable;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jdesktop.swingx.JXTable;

/**
 * The program's menus.
 */
public class JCustomMenuBar extends JMenuBar {

	private static final long serialVersionUID = 1L;
	private JMenu fileMenu = new JMenu(I18nTexts.I18N_ACTIONS.getString("file"));
	// Made at first use, as the main window owns them; kept so their choices stay.
	private JProjectInfoReportDialog projectInfoReportDialog;
	private JProjectCalendarReportDialog projectCalendarReportDialog;

	public JCustomMenuBar() {
		fileMenu.add(createItem("file.new", e -> getDocumentManager().newDocument()));
		fileMenu.add(createItem("file.open", e -> open()));
		fileMenu.add(createItem("file.save", e -> save(getApplication().getDocument().getFile())));
		fileMenu.add(createItem("file.saveAs", e -> save(null)));
		fileMenu.add(createItem("file.export", e -> export()));
		fileMenu.addSeparator();
		fileMenu.add(createItem("file.pageSetup", e -> showDialog("file.pageSetup.title", scroll(new JPlaceholderTable()))));
		fileMenu.addSeparator();
		fileMenu.add(createItem("file.connect", e -> ServerActions.connect()));
		fileMenu.add(createItem("file.sendChanges", e -> ServerActions.sendChanges()));
		fileMenu.add(createItem("file.serverVersions", e -> ServerActions.versions()));
		fileMenu.add(createItem("file.disconnect", e -> ServerActions.disconnect()));
		fileMenu.addSeparator();
		fileMenu.add(createItem("file.exit", e -> System.exit(0)));
		add(fileMenu);

		final JMenu editMenu = new JMenu(I18nTexts.I18N_ACTIONS.getString("edit"));
		final JMenuItem undo = createItem("edit.undo", e -> {
			getApplication().getDocument().getUndoManager().undo();
			getApplication().refresh();
		});
		final JMenuItem redo = createItem("edit.redo", e -> {
			getApplication().getDocument().getUndoManager().redo();
			getApplication().refresh();
		});
		editMenu.add(undo);
		editMenu.add(redo);
		// The items follow the undo manager each time the menu opens.
		editMenu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				CompanyDocument document = getApplication().getDocument();
				undo.setEnabled(document != null && document.getUndoManager().canUndo());
				redo.setEnabled(document != null && document.getUndoManager().canRedo());
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		add(editMenu);

		JMenu viewMenu = new JMenu(I18nTexts.I18N_ACTIONS.getString("view"));
		viewMenu.add(createCheckItem("view.nonWorking", UIManager::setShowNonWorking));
		viewMenu.add(createCheckItem("view.selection", UIManager::setShowSelection));
		viewMenu.add(createCheckItem("view.currentDate", UIManager::setShowCurrentDate));
		viewMenu.add(createCheckItem("view.projectEstimatedStart", UIManager::setShowProjectEstimatedStart));
		viewMenu.add(createCheckItem("view.projectStart", UIManager::setShowProjectStart));
		viewMenu.add(createCheckItem("view.projectFinish", UIManager::setShowProjectFinish));
		viewMenu.addSeparator();
		viewMenu.add(createItem("view.zoomIn", e -> getApplication().getChart().zoomIn()));
		viewMenu.add(createItem("view.zoomOut", e -> getApplication().getChart().zoomOut()));
		add(viewMenu);

		JMenu taskMenu = new JMenu(I18nTexts.I18N_ACTIONS.getString("task"));
		taskMenu.add(createItem("task.predecessors", e -> showPredecessors()));
		add(taskMenu);
		JMenu projectMenu = new JMenu(I18nTexts.I18N_ACTIONS.getString("project"));
		projectMenu.add(createItem("project.calendar", e -> showCalendar()));
		add(projectMenu);

		JMenu reportsMenu = new JMenu(I18nTexts.I18N_ACTIONS.getString("reports"));
		reportsMenu.add(createItem("reports.projectInfo", e -> showProjectInfoReport()));
		reportsMenu.add(createItem("reports.projectCalendar", e -> showProjectCalendarReport()));
		add(reportsMenu);
	}

	/**
	 * A check item, on at start, that sets its UIManager flag and repaints the chart.
	 */
	private JCheckBoxMenuItem createCheckItem(String key, final BiConsumer<UIManager, Boolean> flag) {
		final JCheckBoxMenuItem item = new JCheckBoxMenuItem(I18nTexts.I18N_ACTIONS.getString(key), true);
		item.addActionListener(e -> {
			flag.accept(UIManager.getInstance(), item.isSelected());
			getApplication().getChart().repaint();
		});
		return item;
	}

	protected JMenuItem createItem(String key, ActionListener action) {
		JMenuItem item = new JMenuItem(I18nTexts.I18N_ACTIONS.getString(key));
		item.addActionListener(action);
		return item;
	}

	private static JScrollPane scroll(JXTable table) {
		table.setVisibleRowCount(Math.min(10, table.getRowCount() + 2));
		return new JScrollPane(table);
	}

	private static void showDialog(String titleKey, Object content) {
		JOptionPane.showMessageDialog(getApplication(), content, I18nTexts.I18N_ACTIONS.getString(titleKey),
				JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * The predecessors of the task selected in the tree, chosen among the other tasks of its
	 * project; the tree shows the new dates after each change.
	 */
	private static void showPredecessors() {
		JTreeTable tree = getApplication().getTreeTable();
		Task task = tree.getSelectedRow() < 0 ? null : tree.getTask(tree.getSelectedRow());
		if (task == null || task.getProject() == task) {
			JOptionPane.showMessageDialog(getApplication(), I18nTexts.I18N_ACTIONS.getString("task.predecessors.none"));
			return;
		}
		List<Task> tasks = new ArrayList<Task>();
		addTasks(task.getProject(), task, tasks);
		PredecessorsTableModel model = new PredecessorsTableModel(task);
		model.addTableModelListener(e -> getApplication().refresh());
		JPredecessorsTable table = new JPredecessorsTable();
		table.setDependencies(model, tasks);
		table.getColumn(PredecessorsTableModel.ID).setMaxWidth(60);
		table.getColumn(PredecessorsTableModel.PREDECESSOR).setPreferredWidth(320);
		showDialog("task.predecessors.title", scroll(table));
	}

	private static void addTasks(Task parent, Task except, List<Task> tasks) {
		for (Task child : parent.getChildren()) {
			if (child != except)
				tasks.add(child);
			addTasks(child, except, tasks);
		}
	}

	/**
	 * The working periods of a day in the current project's calendar.
	 */
	private static void showCalendar() {
		CompanyDocument document = getApplication().getDocument();
		Task project = document.getData().getCurrentTask();
		showDialog("project.calendar.title",
				new JCalendarDayPanel(project, document.getUndoManager(), () -> getApplication().refresh()));
	}

	private static JApplication getApplication() {
		return SwingCommon.getApplication();
	}

	private static DocumentManager getDocumentManager() {
		return SwingCommon.getProjectDocumentManager();
	}

	/**
	 * A file chooser in the current folder; the folder is remembered when a file is chosen.
	 */
	private static File chooseFile(boolean save) {
		ConfigurationBasic config = SwingCommon.getConfiguration();
		JFileChooser chooser = new JFileChooser(config.getValue(ConfigurationSetting.CURRENT_DIR).toString());
		chooser.setFileFilter(new FileNameExtensionFilter("JPM company (*.xml)", "xml"));
		int answer = save ? chooser.showSaveDialog(getApplication()) : chooser.showOpenDialog(getApplication());
		if (answer != JFileChooser.APPROVE_OPTION)
			return null;
		config.setValue(ConfigurationSetting.CURRENT_DIR, chooser.getSelectedFile().getParent());
		return chooser.getSelectedFile();
	}

	private static void open() {
		File file = chooseFile(false);
		if (file == null)
			return;
		try {
			getDocumentManager().open(file);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(getApplication(), e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Saves the selected document to the file; without one, asks for it.
	 */
	private static void save(File file) {
		if (file == null)
			file = chooseFile(true);
		if (file == null)
			return;
		try {
			getDocumentManager().save(getApplication().getDocument(), file);
			getApplication().refresh();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(getApplication(), e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Asks what to keep private, then writes the selected document's company without it to a
	 * file asked for. The document stays stored where it was.
	 */
	private static void export() {
		if (getApplication().getDocument() == null)
			return;
		JPrivacyDialog privacyDialog = new JPrivacyDialog(getApplication());
		privacyDialog.pack();
		privacyDialog.setLocationRelativeTo(getApplication());
		privacyDialog.setVisible(true);
		File file = chooseFile(true);
		if (file == null)
			return;
		try (OutputStream out = new FileOutputStream(file)) {
			new SwingCompanyLoader().write(getApplication().getDocument().getData(), out, true);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(getApplication(), e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
		}
	}

	private void showProjectInfoReport() {
		if (getApplication().getDocument() == null)
			return;
		if (projectInfoReportDialog == null)
			projectInfoReportDialog = new JProjectInfoReportDialog();
		projectInfoReportDialog.setVisible(true);
	}

	private void showProjectCalendarReport() {
		if (getApplication().getDocument() == null)
			return;
		if (projectCalendarReportDialog == null)
			projectCalendarReportDialog = new JProjectCalendarReportDialog();
		projectCalendarReportDialog.setCompany(getApplication().getDocument().getData());
		projectCalendarReportDialog.setVisible(true);
	}
}
