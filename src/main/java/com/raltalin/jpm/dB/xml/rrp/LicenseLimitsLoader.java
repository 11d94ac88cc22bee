/*
 * Converts license limits between a LicenseLimits object and an XML element, in both directions.
 * Reading looks among the document's top-level nodes for the element named by getQualifiedName. It
 * then looks up six optional child elements by name, and a child that is absent keeps its default.
 * Writing builds a license-limits element with the same children and appends it under a node the
 * caller supplies. Both directions share the element-name constants and one static date formatter,
 * so a date written by fillNode uses the same pattern the reader parses.
 */
package com.raltalin.jpm.dB.xml.rrp;

import com.raltalin.jpm.common.gwt.charge.LicenseLimits;
import com.raltalin.jpm.dB.xml.BasicXMLDocument;
import com.raltalin.jpm.dB.xml.ErrorLoadingDocument;
import com.raltalin.util.XmlUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LicenseLimitsLoader extends BasicXMLDocument<LicenseLimits> {

	public static final String LICENSE_LIMITS = "license-limits";
	private static final String LICENSE_EXPIRE_DATE = "license-expire-date";
	private static final String LICENSE_MAX_TASKS = "license-max-tasks";
	private static final String LICENSE_MAX_PROJECTS = "license-max-projects";
	private static final String LICENSE_MAX_USERS = "license-max-users";
	private static final String CRT_COMPANY_WIDE_TASKS = "crt-company-wide-tasks";
	private static final String CRT_COMPANY_WIDE_PROJECTS = "crt-company-wide-projects";

	/**
	 * Pattern is day/month/year with 24-hour time to the second; a stored date in any other layout
	 * fails to parse.
	 */
	private static final DateFormat df = new SimpleDateFormat(
			"dd/MM/yyyy HH:mm:ss");

	/**
	 * Checks only the document's direct children, not deeper descendants, and delegates on the
	 * first match; returns null when no element matches, so callers must handle a missing
	 * license-limits root.
	 */
	@Override
	protected LicenseLimits loadObjectFromDocument(Document document) throws ErrorLoadingDocument {

		NodeList nodesList = document.getChildNodes();

		for (int i = 0; i < nodesList.getLength(); i++) {
			Node child = nodesList.item(i);

			// compareTo returning 0 means exact, case-sensitive name equality.
			if (child.getNodeType() == Node.ELEMENT_NODE
					&& child.getNodeName().compareTo(getQualifiedName()) == 0) {

				return loadObjectFromDocument(child);
			}
		}

		return null;
	}

	/**
	 * Public and static, so it can read any license-limits element, not only a document root. Each
	 * field is found by child name; a missing child or null text keeps the default.
	 */
	public static LicenseLimits loadObjectFromDocument(Node child)
			throws ErrorLoadingDocument {

		// The constructor arguments are replaced by the setters at the end, so they do not affect
		// the result.
		LicenseLimits licenseLimits = new LicenseLimits(0L, 0L, 0L, null);

		// Absent maximums mean no limit (Long.MAX_VALUE), absent counters mean zero, and an absent
		// date means LicenseLimits.EXPIRE_MAX_VALUE.
		long maxTasks = Long.MAX_VALUE;
		long maxProjects = Long.MAX_VALUE;
		long maxUsers = Long.MAX_VALUE;
		long crtTasks = 0;
		long crtProjects = 0;

		Date expireDate = LicenseLimits.EXPIRE_MAX_VALUE;

		try {

			Node licenseExpireDateNode = getChildNode(child,
					LICENSE_EXPIRE_DATE);

			if (licenseExpireDateNode != null) {
				String text = XmlUtil.getTextFromNode(licenseExpireDateNode);

				if (text != null) {
					String date = XmlUtil.getTextFromNode(licenseExpireDateNode);
					// A date that fails to parse is only printed and the default expiry is kept,
					// unlike the numeric fields below, where bad text aborts the whole load.
					try {
						expireDate = df.parse(date);
					} catch (Throwable ex) {
						ex.printStackTrace();
					}
				}
			}

			Node licenseMaxTasksNode = getChildNode(child, LICENSE_MAX_TASKS);

			if (licenseMaxTasksNode != null) {
				String text = XmlUtil.getTextFromNode(licenseMaxTasksNode);

				// Text "250" gives 250; text such as "abc" makes parseLong throw, which the catch
				// below turns into ErrorLoadingDocument.
				if (text != null)
					maxTasks = Long.parseLong(text);
			}

			Node licenseMaxProjectsNode = getChildNode(child,
					LICENSE_MAX_PROJECTS);

			if (licenseMaxProjectsNode != null) {
				String text = XmlUtil.getTextFromNode(licenseMaxProjectsNode);

				if (text != null)
					maxProjects = Long.parseLong(text);
			}

			Node licenseMaxUsersNode = getChildNode(child, LICENSE_MAX_USERS);

			if (licenseMaxUsersNode != null) {
				String text = XmlUtil.getTextFromNode(licenseMaxUsersNode);

				if (text != null)
					maxUsers = Long.parseLong(text);
			}

			Node crtTasksNode = getChildNode(child, CRT_COMPANY_WIDE_TASKS);

			if (crtTasksNode != null) {
				String text = XmlUtil.getTextFromNode(crtTasksNode);

				if (text != null)
					crtTasks = Long.parseLong(text);
			}

			Node crtProjectsNode = getChildNode(child,
					CRT_COMPANY_WIDE_PROJECTS);

			if (crtProjectsNode != null) {
				String text = XmlUtil.getTextFromNode(crtProjectsNode);

				if (text != null)
					crtProjects = Long.parseLong(text);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// No setter has run at this point, so a failure never yields a partly filled object;
			// callers get the cause wrapped.
			throw new ErrorLoadingDocument(e);
		}

		licenseLimits.setLicenseExpireDate(expireDate);
		licenseLimits.setLicenseMaxTasks(maxTasks);
		licenseLimits.setLicenseMaxProjects(maxProjects);
		licenseLimits.setLicenseMaxUsers(maxUsers);
		licenseLimits.setCrtCompanyWideTasks(crtTasks);
		licenseLimits.setCrtCompanyWideProjects(crtProjects);

		return licenseLimits;
	}

	@Override
	protected void fillDocument(LicenseLimits target, Document document) {
		
		// getFirstChild returns null on an empty document, and fillNode then throws a
		// NullPointerException on appendChild.
		Node rootNode = document.getFirstChild();
		
		fillNode(target, document, rootNode);
	}

	/**
	 * Numbers are written as decimal text by string concatenation; Long.MAX_VALUE becomes
	 * "9223372036854775807", which the reader parses back unchanged. A null date leaves out its
	 * element, and the reader then falls back to EXPIRE_MAX_VALUE. Returns the appended element.
	 */
	public static Node fillNode(LicenseLimits licenseLimits, Document document, Node rootNode) {
		
		Date expDate = licenseLimits.getLicenseExpireDate();
		
		Element expireDate = null;
		
		if ( expDate != null)
			expireDate = XmlUtil.createTextElement(document,
					LICENSE_EXPIRE_DATE, df.format(expDate));

		Element maxTasks = XmlUtil.createTextElement(document,
				LICENSE_MAX_TASKS, licenseLimits.getLicenseMaxTasks() + "");

		Element maxProjects = XmlUtil.createTextElement(document,
				LICENSE_MAX_PROJECTS, licenseLimits.getLicenseMaxProjects()
						+ "");

		Element maxUsers = XmlUtil.createTextElement(document,
				LICENSE_MAX_USERS, licenseLimits.getLicenseMaxUsers() + "");

		Element crtTasks = XmlUtil.createTextElement(document,
				CRT_COMPANY_WIDE_TASKS, licenseLimits.getCrtCompanyWideTasks()
						+ "");

		Element crtProjects = XmlUtil.createTextElement(document,
				CRT_COMPANY_WIDE_PROJECTS, licenseLimits
						.getCrtCompanyWideProjects()
						+ "");

		Element licenseLimitsNode = document.createElement(LICENSE_LIMITS);

		// Child order does not matter to the reader, which finds each child by name.
		if ( expireDate != null)
			licenseLimitsNode.appendChild(expireDate);
		
		licenseLimitsNode.appendChild(maxTasks);
		licenseLimitsNode.appendChild(maxProjects);
		licenseLimitsNode.appendChild(maxUsers);
		licenseLimitsNode.appendChild(crtTasks);
		licenseLimitsNode.appendChild(crtProjects);

		return rootNode.appendChild(licenseLimitsNode);
	}

	@Override
	protected String getQualifiedName() {
		return LICENSE_LIMITS;
	}

	@Override
	protected String getNamespaceURI() {
		return null;
	}

	@Override
	protected DocumentType getDocumentType() {
		return null;
	}
}
