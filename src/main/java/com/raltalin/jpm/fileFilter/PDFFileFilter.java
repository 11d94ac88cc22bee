/*
 * Lets a Swing file chooser list folders, so the user can browse them, and files whose name ends
 * in .pdf in any letter case.
 */
package com.raltalin.jpm.fileFilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Folders and PDF files.
 */
public class PDFFileFilter extends FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".pdf");
	}

	@Override
	public String getDescription() {
		return "PDF (*.pdf)";
	}
}
