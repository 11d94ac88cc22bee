/*
 * Builds an HTML page about the company's current task. It starts with a table of manager, client,
 * start and finish. Then, as the three flags given at construction choose, it adds notes with
 * links, assumptions and constraints, and each risk with its notes. Every text from the model or
 * the resource bundle passes through escape, and multi-line texts become paragraphs with line
 * breaks.
 */
package com.raltalin.jpm.reports;

import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.Link;
import com.raltalin.jpm.core.Risk;
import com.raltalin.jpm.core.Task;
import com.raltalin.jpm.i18n.I18nTexts;

import java.text.DateFormat;
import java.util.Date;

/**
 * The report of the company's current project: its name, manager, client and dates, and the
 * sections chosen.
 */
public class ProjectInfoMainReport {

	private Company company;
	private boolean notesAndLinks;
	private boolean assumptionsAndConstraints;
	private boolean risks;

	public ProjectInfoMainReport(Company company, boolean notesAndLinks, boolean assumptionsAndConstraints, boolean risks) {
		this.company = company;
		this.notesAndLinks = notesAndLinks;
		this.assumptionsAndConstraints = assumptionsAndConstraints;
		this.risks = risks;
	}

	/**
	 * The report as HTML text.
	 */
	public String getPrint() {
		Task project = company.getCurrentTask();
		StringBuilder html = new StringBuilder("<html><body>");
		html.append("<h1>").append(escape(project.getName())).append("</h1><table>");
		row(html, "project.manager", project.getManager());
		// A missing client gives an empty cell, as escape turns null into an empty text.
		row(html, "project.client", project.getClient() == null ? null : project.getClient().getName());
		row(html, "project.start", format(project.getStartDate()));
		row(html, "project.finish", format(project.getEndDate()));
		html.append("</table>");
		if (notesAndLinks) {
			heading(html, "h2", "project.notesAndLinks");
			paragraph(html, project.getNotes());
			html.append("<ul>");
			for (Link link : project.getLinks())
				html.append("<li>").append(escape(link.getName())).append(": ").append(escape(link.getAddress())).append("</li>");
			html.append("</ul>");
		}
		if (assumptionsAndConstraints) {
			heading(html, "h2", "project.assumptionsAndConstraints");
			heading(html, "h3", "project.assumptions");
			paragraph(html, project.getAssumptions());
			heading(html, "h3", "project.constraints");
			paragraph(html, project.getConstraints());
		}
		if (risks) {
			heading(html, "h2", "project.risks");
			for (Risk risk : project.getRisks()) {
				html.append("<h3>").append(escape(risk.getDescription())).append("</h3>");
				paragraph(html, risk.getNotes());
			}
		}
		return html.append("</body></html>").toString();
	}

	private static String format(Date date) {
		// A new formatter is made on each call, in the default locale's medium date style.
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
	}

	private static void row(StringBuilder html, String key, String value) {
		html.append("<tr><th align=\"left\">").append(escape(I18nTexts.I18N_RP.getString(key))).append("</th><td>")
				.append(escape(value)).append("</td></tr>");
	}

	private static void heading(StringBuilder html, String tag, String key) {
		html.append('<').append(tag).append('>').append(escape(I18nTexts.I18N_RP.getString(key))).append("</").append(tag).append('>');
	}

	private static void paragraph(StringBuilder html, String text) {
		// Escaping comes before the newline replacement, or the added <br> tags would themselves
		// become &lt;br&gt;.
		html.append("<p>").append(escape(text).replace("\n", "<br>")).append("</p>");
	}

	/**
	 * The text with the HTML special characters escaped; null gives an empty text.
	 */
	static String escape(String text) {
		if (text == null)
			return "";
		// The ampersand is replaced first; done later, it would re-escape the entities just made
		// and turn "<" into "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
