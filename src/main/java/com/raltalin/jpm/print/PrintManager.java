package com.raltalin.jpm.print;

/**
 * Printing; holds the placeholders a page header or footer may use.
 */
public class PrintManager {

	/**
	 * The placeholders of the print header and footer; the custom ones hold a text of the user's.
	 */
	public enum Placeholder {
		Page, Pages, Date, Time, File, Company, Project, Custom1, Custom2, Custom3
	}
}
