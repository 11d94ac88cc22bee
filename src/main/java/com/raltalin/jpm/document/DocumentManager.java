package com.raltalin.jpm.document;

import com.raltalin.jpm.CompanyDocument;
import com.raltalin.jpm.dB.xml.SwingCompanyLoader;
import com.raltalin.jpm.document.event.DocumentManagerEvent;
import com.raltalin.jpm.document.event.DocumentManagerListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Holds the open documents and the selected one, and tells its listeners of each change.
 */
public class DocumentManager {

	private List<CompanyDocument> documents = new ArrayList<CompanyDocument>();
	private CompanyDocument selectedDocument;
	private List<DocumentManagerListener> listeners = new ArrayList<DocumentManagerListener>();

	public void addDocumentManagerListener(DocumentManagerListener listener) {
		listeners.add(listener);
	}

	protected void fire(BiConsumer<DocumentManagerListener, DocumentManagerEvent> callback, CompanyDocument document) {
		DocumentManagerEvent event = new DocumentManagerEvent(this, document);
		for (DocumentManagerListener listener : listeners)
			callback.accept(listener, event);
	}

	public List<CompanyDocument> getDocuments() {
		return documents;
	}

	public CompanyDocument getSelectedDocument() {
		return selectedDocument;
	}

	public void setSelectedDocument(CompanyDocument document) {
		selectedDocument = document;
		fire(DocumentManagerListener::documentSelectionChanged, document);
	}

	/**
	 * Opens a new company and selects it.
	 */
	public CompanyDocument newDocument() {
		return add(DocumentManagerListener::documentCreated, new CompanyDocument(CompanyDocument.createCompany(), null));
	}

	/**
	 * Reads the company of the file and selects it; a file that fails to load opens nothing.
	 */
	public CompanyDocument open(File file) throws Exception {
		try (InputStream in = new FileInputStream(file)) {
			return open(new CompanyDocument(new SwingCompanyLoader().read(in), file));
		}
	}

	public CompanyDocument open(CompanyDocument document) {
		return add(DocumentManagerListener::documentOpened, document);
	}

	/**
	 * Opens the company of a server session and selects it.
	 */
	public CompanyDocument openServer(CompanyDocument document) {
		return add(DocumentManagerListener::serverOpened, document);
	}

	/**
	 * Opens a version read from the server and selects it.
	 */
	public CompanyDocument openServerVersion(CompanyDocument document) {
		return add(DocumentManagerListener::serverVersionOpened, document);
	}

	private CompanyDocument add(BiConsumer<DocumentManagerListener, DocumentManagerEvent> callback, CompanyDocument document) {
		documents.add(document);
		fire(callback, document);
		setSelectedDocument(document);
		return document;
	}

	/**
	 * Writes the document's company to the file, which becomes the document's.
	 */
	public void save(CompanyDocument document, File file) throws Exception {
		try (OutputStream out = new FileOutputStream(file)) {
			new SwingCompanyLoader().write(document.getData(), out, false);
		}
		document.setFile(file);
		document.getData().setChanged(false);
	}

	/**
	 * Closes the document; the last one opened before it becomes selected.
	 */
	public void close(CompanyDocument document) {
		close(DocumentManagerListener::documentClosed, document);
	}

	public void closeServer(CompanyDocument document) {
		close(DocumentManagerListener::serverClosed, document);
	}

	private void close(BiConsumer<DocumentManagerListener, DocumentManagerEvent> callback, CompanyDocument document) {
		documents.remove(document);
		fire(callback, document);
		if (document == selectedDocument)
			setSelectedDocument(documents.isEmpty() ? null : documents.get(documents.size() - 1));
	}
}
