/*
 * Builds the File, Edit, View, Task, Project and Reports menus and runs their actions on the
 * selected document, reached through the application and document manager held in SwingCommon.
 * File covers local XML files, export, page setup, server actions and a block of Dropbox items
 * that updateStorage rebuilds between two separators. Edit enables undo and redo from the
 * document's undo manager whenever it opens. View sets UIManager flags and zooms the chart, and
 * the other menus open dialogs on the selected task or current project. Errors of file and storage
 * actions are shown in message boxes.
 */
package com.raltalin.jpm.ui.component;

import com.raltalin.jpm.CompanyDocument;
import com.raltalin.jpm.SwingCommon;
import com.raltalin.jpm.configuration.ConfigurationBasic;
import com.raltalin.jpm.configuration.ConfigurationFilesBased;
import com.raltalin.jpm.configuration.ConfigurationSetting;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.core.io.Storage;
import com.raltalin.jpm.core.io.StorageType;
import com.raltalin.jpm.dB.xml.SwingCompanyLoader;
import com.raltalin.jpm.document.DocumentManager;
import com.raltalin.jpm.dropbox.DropboxManager;
import com.raltalin.jpm.i18n.I18nTexts;
import com.raltalin.jpm.ui.JApplication;
import com.raltalin.jpm.ui.UIManager;
import com.raltalin.jpm.ui.component.model.PredecessorsTableModel;
import com.raltalin.jpm.ui.treetablechart.JTreeTable;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jdesktop.swingx.JXTable;

/**
 * The program's menus.
 */
public class JCustomMenuBar extends JMenuBar {

	private static final long serialVersionUID = 1L;
	/**
	 * A field because updateStorage later removes and inserts items in it.
	 */
	private JMenu fileMenu = new JMenu(I18nTexts.I18N_ACTIONS.getString("file"));
	// Made at first use, as the main window owns them; kept so their choices stay.
	private JProjectInfoReportDialog projectInfoReportDialog;
	private JProjectCalendarReportDialog projectCalendarReportDialog;
	// The storage items follow this separator.
	private JPopupMenu.Separator storageSeparator = new JPopupMenu.Separator();
	/**
	 * The Dropbox items now in the File menu, kept so the next updateStorage can take them out
	 * before adding new ones.
	 */
	private List<JMenuItem> storageItems = new ArrayList<JMenuItem>();

	public JCustomMenuBar() {
		fileMenu.add(createItem("file.new", e -> getDocumentManager().newDocument()));
		fileMenu.add(createItem("file.open", e -> open()));
		// A document without a file gives null here, so save asks for one, as Save As does.
		fileMenu.add(createItem("file.save", e -> save(getApplication().getDocument().getFile())));
		fileMenu.add(createItem("file.saveAs", e -> save(null)));
		fileMenu.add(createItem("file.export", e -> export()));
		fileMenu.add(storageSeparator);
		// This second separator closes the storage block; the storage items go between it and
		// storageSeparator.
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
		// Called only once the separator is in the menu, since it looks up the separator's index.
		updateStorage();

		final JMenu editMenu = new JMenu(I18nTexts.I18N_ACTIONS.getString("edit"));
		final JMenuItem undo = createItem("edit.undo", e -> {
			// Refresh after undo or redo, so the views show the restored model.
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
				// With no selected document both items are disabled.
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
		// Each setter is passed as an unbound method reference, a BiConsumer that takes the
		// UIManager and the new state.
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
		// Starts checked, as every UIManager flag starts true.
		final JCheckBoxMenuItem item = new JCheckBoxMenuItem(I18nTexts.I18N_ACTIONS.getString(key), true);
		item.addActionListener(e -> {
			// Repaint so the chart is drawn with the new flag at once.
			flag.accept(UIManager.getInstance(), item.isSelected());
			getApplication().getChart().repaint();
		});
		return item;
	}

	/**
	 * The Dropbox items: Enable, or the account, Open, Save and Disable.
	 */
	public void updateStorage() {
		for (JMenuItem item : storageItems)
			fileMenu.remove(item);
		storageItems.clear();
		DropboxManager dropbox = DropboxManager.getInstance();
		if (dropbox.isActive()) {
			// The account is put into the text through MessageFormat, in a disabled item, so it
			// reads as a label.
			JMenuItem account = new JMenuItem(MessageFormat.format(I18nTexts.I18N_ACTIONS.getString("file.dropboxAccount"), dropbox.getAccount()));
			account.setEnabled(false);
			storageItems.add(account);
			storageItems.add(createItem("file.dropboxOpen", e -> openFromDropbox()));
			storageItems.add(createItem("file.dropboxSave", e -> saveToDropbox()));
			storageItems.add(createItem("file.dropboxDisable", e -> enableDropbox(false)));
		} else
			storageItems.add(createItem("file.dropboxEnable", e -> enableDropbox(true)));
		// Each item goes right after the previous one: with five items before it, the separator is
		// at index 5, and the active set lands at 6 to 9.
		int index = fileMenu.getPopupMenu().getComponentIndex(storageSeparator);
		for (JMenuItem item : storageItems)
			fileMenu.insert(item, ++index);
	}

	protected JMenuItem createItem(String key, ActionListener action) {
		JMenuItem item = new JMenuItem(I18nTexts.I18N_ACTIONS.getString(key));
		item.addActionListener(action);
		return item;
	}

	private static JScrollPane scroll(JXTable table) {
		// Rows plus two, capped at ten: 3 rows show 5, and 20 rows show 10 with scrolling.
		table.setVisibleRowCount(Math.min(10, table.getRowCount() + 2));
		return new JScrollPane(table);
	}

	private static void showDialog(String titleKey, Object content) {
		// A modal box with no icon, titled from the actions bundle; it returns when closed.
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
		// No selection, or a row that is its own project, has no predecessors to edit.
		if (task == null || task.getProject() == task) {
			JOptionPane.showMessageDialog(getApplication(), I18nTexts.I18N_ACTIONS.getString("task.predecessors.none"));
			return;
		}
		List<Task> tasks = new ArrayList<Task>();
		// The candidates are all tasks under the project except the task itself, in depth-first
		// order.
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
			// Recursion goes on below the excluded task, so its subtasks are still listed.
			addTasks(child, except, tasks);
		}
	}

	/**
	 * The working periods of a day in the current project's calendar.
	 */
	private static void showCalendar() {
		CompanyDocument document = getApplication().getDocument();
		Task project = document.getData().getCurrentTask();
		// The panel works on the document's undo manager, so its changes can be undone from the
		// Edit menu, and it refreshes the main window after each change.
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
		// Starts in the remembered folder; the filter only narrows the list and adds no extension
		// to a typed name.
		JFileChooser chooser = new JFileChooser(config.getValue(ConfigurationSetting.CURRENT_DIR).toString());
		chooser.setFileFilter(new FileNameExtensionFilter("JPM company (*.xml)", "xml"));
		int answer = save ? chooser.showSaveDialog(getApplication()) : chooser.showOpenDialog(getApplication());
		// Cancelling or closing the chooser gives null, and the remembered folder stays as it was.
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
			// Any exception from opening is shown as an error with its message.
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
			// Refresh so the title and views show the saved document.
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
		// Shown, with the main window as owner, before the file is chosen.
		privacyDialog.setVisible(true);
		File file = chooseFile(true);
		if (file == null)
			return;
		// The stream is closed by try-with-resources even when writing fails; FileOutputStream
		// replaces any existing content.
		try (OutputStream out = new FileOutputStream(file)) {
			new SwingCompanyLoader().write(getApplication().getDocument().getData(), out, true);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(getApplication(), e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Enabling first shows the address where the user allows the access.
	 */
	private static void enableDropbox(boolean enable) {
		DropboxManager dropbox = DropboxManager.getInstance();
		if (enable) {
			// The authorisation address sits in a read-only text field so it can be selected and
			// copied.
			JTextField url = new JTextField(dropbox.getAuthURL());
			url.setEditable(false);
			Object[] message = { I18nTexts.I18N_MESSAGES.getString("dropbox.authorise"), url };
			// Anything but OK ends here without enabling.
			if (JOptionPane.showConfirmDialog(getApplication(), message, null, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
				return;
		}
		try {
			// Disabling skips the prompt and comes straight here.
			dropbox.enable(enable);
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
		// The company is set on each showing, as the selected document may have changed since the
		// last one.
		projectCalendarReportDialog.setCompany(getApplication().getDocument().getData());
		projectCalendarReportDialog.setVisible(true);
	}

	private static void openFromDropbox() {
		Object[] files = DropboxManager.getInstance().getFiles().toArray();
		// An empty list gives a message instead of an empty choice box.
		if (files.length == 0) {
			JOptionPane.showMessageDialog(getApplication(), I18nTexts.I18N_MESSAGES.getString("dropbox.empty"));
			return;
		}
		// Given selection values, showInputDialog offers a choice with the first one preselected
		// and returns the chosen object, or null on cancel; the values are cast back to Storage.
		Storage storage = (Storage) JOptionPane.showInputDialog(getApplication(), I18nTexts.I18N_MESSAGES.getString("dropbox.choose"), null,
				JOptionPane.QUESTION_MESSAGE, null, files, files[0]);
		if (storage == null)
			return;
		try {
			openFromDropbox(storage);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(getApplication(), e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Opens the stored company as a new document, with no file.
	 */
	static CompanyDocument openFromDropbox(Storage storage) throws Exception {
		// The stream is closed whether reading works or not; failures go to the caller, which
		// reports them.
		try (InputStream in = DropboxManager.getInstance().getInputStream(storage)) {
			// The document gets no file, so a later Save asks for one instead of writing over a
			// local file.
			return getDocumentManager().open(new CompanyDocument(new SwingCompanyLoader().read(in), null));
		}
	}

	/**
	 * Asks the name, and before replacing a stored file.
	 */
	private static void saveToDropbox() {
		String name = JOptionPane.showInputDialog(getApplication(), I18nTexts.I18N_MESSAGES.getString("dropbox.fileName"));
		// Cancel gives null; a blank name is also ignored.
		if (name == null || name.isBlank())
			return;
		// Stored at the root under the given name: "plan.xml" gives the path "/plan.xml".
		Storage storage = new Storage(name, "/" + name, StorageType.DROPBOX);
		// The confirmation is only asked when the file exists; anything but Yes stops.
		if (DropboxManager.getInstance().exists(storage) && JOptionPane.showConfirmDialog(getApplication(),
				MessageFormat.format(I18nTexts.I18N_MESSAGES.getString("dropbox.replace"), name), null, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		try {
			saveToDropbox(getApplication().getDocument().getData(), storage);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(getApplication(), e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Writes the company to the file "dropbox" of the settings directory, which save uploads.
	 */
	static void saveToDropbox(Company company, Storage storage) throws Exception {
		// The name is appended to the settings directory text with no separator added here; the
		// cast needs the file-based configuration set in main.
		String temp = ((ConfigurationFilesBased) SwingCommon.getConfiguration()).getSettingsDirectory() + "dropbox";
		// The stream is closed before the upload starts, so the whole company is on disk by then.
		try (OutputStream out = new FileOutputStream(temp)) {
			new SwingCompanyLoader().write(company, out, false);
		}
		DropboxManager.getInstance().save(storage);
	}
}
