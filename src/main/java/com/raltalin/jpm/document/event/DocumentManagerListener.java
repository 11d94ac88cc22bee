/*
 * Callbacks a listener receives when documents are created, opened, closed or selected, and when a
 * server or a server version opens or closes, each with a DocumentManagerEvent.
 */
package com.raltalin.jpm.document.event;

import java.util.EventListener;

public interface DocumentManagerListener extends EventListener
{
	public void documentClosed(DocumentManagerEvent e);
	public void serverClosed(DocumentManagerEvent e);
	public void serverOpened(DocumentManagerEvent e);
	public void serverVersionOpened(DocumentManagerEvent e);
	public void documentOpened(DocumentManagerEvent e);
	public void documentSelectionChanged(DocumentManagerEvent e);
	public void documentCreated(DocumentManagerEvent e);
}
