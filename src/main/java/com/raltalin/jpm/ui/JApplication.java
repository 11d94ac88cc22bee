/*
 * Builds the main frame and starts the program on the Swing event thread. The frame holds a split
 * pane with the task tree on the left and the chart on the right, the project detail view below
 * and the menu bar on top. The frame listens to the document manager, and on every event refresh
 * redraws title, chart, tree and details from the selected document. Selecting a tree row switches
 * the company's current project without a full refresh.
 */
package com.raltalin.jpm.ui;

import com.raltalin.jpm.CompanyDocument;
import com.raltalin.jpm.SwingCommon;
import com.raltalin.jpm.configuration.ConfigurationFilesBased;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.document.DocumentManager;
import com.raltalin.jpm.document.event.DocumentManagerEvent;
import com.raltalin.jpm.document.event.DocumentManagerListener;
import com.raltalin.jpm.ui.component.JCustomMenuBar;
import com.raltalin.jpm.ui.component.JProjectDetailView;
import com.raltalin.jpm.ui.treetablechart.JChart;
import com.raltalin.jpm.ui.treetablechart.JTreeTable;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * The main window: the menus, the task tree of the selected document and under it the details of
 * its current project.
 */
public class JApplication extends JFrame implements DocumentManagerListener {

	private static final long serialVersionUID = 1L;
	private JTreeTable treeTable = new JTreeTable();
	private JChart chart = new JChart(treeTable);
	private JProjectDetailView detailView = new JProjectDetailView();

	public JApplication() {
		super("JPM");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setJMenuBar(new JCustomMenuBar());
		treeTable.getTreeSelectionModel().addTreeSelectionListener(e -> selectionChanged());
		JScrollPane treeScrollPane = new JScrollPane(treeTable);
		JSplitPane treeAndChart = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScrollPane, chart.createScrollPane(treeScrollPane));
		treeAndChart.setDividerLocation(400);
		getContentPane().add(treeAndChart, BorderLayout.CENTER);
		detailView.setPreferredSize(new Dimension(0, 240));
		getContentPane().add(detailView, BorderLayout.SOUTH);
		setSize(1000, 700);
		setLocationRelativeTo(null);
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			// Order matters. The configuration and document manager go into SwingCommon before the
			// frame is built. The frame is registered as the application before it listens. The
			// listener is added before the first document is created, so any event that creation
			// sends reaches the frame.
			SwingCommon.setConfiguration(new ConfigurationFilesBased());
			DocumentManager documentManager = new DocumentManager();
			SwingCommon.setProjectDocumentManager(documentManager);
			JApplication application = new JApplication();
			SwingCommon.setApplication(application);
			documentManager.addDocumentManagerListener(application);
			documentManager.newDocument();
			application.setVisible(true);
		});
	}

	public CompanyDocument getDocument() {
		return SwingCommon.getProjectDocumentManager().getSelectedDocument();
	}

	public JTreeTable getTreeTable() {
		return treeTable;
	}

	public JChart getChart() {
		return chart;
	}

	/**
	 * Shows the selected document again, after it changed.
	 */
	public void refresh() {
		CompanyDocument document = getDocument();
		// With no selected document the title is the bare program name, the chart gets no project
		// and the detail view is cleared; the tree table is only set when there is a document.
		setTitle(document == null ? "JPM" : "JPM - " + document.getName());
		chart.setProject(document == null ? null : document.getData().getCurrentTask());
		if (document != null) {
			treeTable.setCompany(document.getData());
			detailView.setTask(document.getData().getCurrentTask(), document.getUndoManager());
		} else
			detailView.setTask(null, null);
	}

	/**
	 * Selecting a row makes its project the company's current one.
	 */
	private void selectionChanged() {
		int row = treeTable.getSelectedRow();
		// A negative row means nothing is selected.
		if (row < 0 || getDocument() == null)
			return;
		Company company = getDocument().getData();
		Task project = treeTable.getTask(row).getProject();
		// Nothing happens when the row belongs to the project already current, so moving within
		// one project does not reset the chart or details.
		if (project != null && project != company.getCurrentTask()) {
			company.setCurrentTask(project, false);
			chart.setProject(project);
			detailView.setTask(project, getDocument().getUndoManager());
		}
	}

	/**
	 * Every document manager event is handled the same way, by redrawing from whichever document
	 * is now selected.
	 */
	public void documentClosed(DocumentManagerEvent e) {
		refresh();
	}

	public void serverClosed(DocumentManagerEvent e) {
		refresh();
	}

	public void serverOpened(DocumentManagerEvent e) {
		refresh();
	}

	public void serverVersionOpened(DocumentManagerEvent e) {
		refresh();
	}

	public void documentOpened(DocumentManagerEvent e) {
		refresh();
	}

	public void documentSelectionChanged(DocumentManagerEvent e) {
		refresh();
	}

	public void documentCreated(DocumentManagerEvent e) {
		refresh();
	}
}
