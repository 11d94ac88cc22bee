/*
 * Carries one document with the event source, so that listeners of the document manager learn
 * which document a change concerns.
 */
package com.raltalin.jpm.document.event;

import com.raltalin.jpm.CompanyDocument;

import java.util.EventObject;

/**
 * A change of the document manager, about one document.
 */
public class DocumentManagerEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	private CompanyDocument document;

	public DocumentManagerEvent(Object source, CompanyDocument document) {
		super(source);
		this.document = document;
	}

	public CompanyDocument getDocument() {
		return document;
	}
}
