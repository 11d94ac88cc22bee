package com.raltalin.jpm.dB.xml;

import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.dB.xml.rrp.LicenseLimitsLoader;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Reads and writes the company files of the desktop program.
 */
public class SwingCompanyLoader extends CompanyLoader {

	public SwingCompanyLoader() {
	}

	/**
	 * Nothing to gather: the task tree sets Task.setExpanded as its rows open and close, and
	 * TaskLoader stores that flag.
	 */
	@Override
	protected void retrieveExpandedState() {
	}

	@Override
	protected void loadLicenseLimits(Node node, Company company) throws Exception {
		Node limitsNode = getChildNode(node, LicenseLimitsLoader.LICENSE_LIMITS);
		if (limitsNode != null)
			company.setLicenseLimits(LicenseLimitsLoader.loadObjectFromDocument(limitsNode));
	}

	@Override
	protected void storeLicenseLimits(Document document, Company company, Node projectNode) {
		if (company.getLicenseLimits() != null)
			LicenseLimitsLoader.fillNode(company.getLicenseLimits(), document, projectNode);
	}

	/**
	 * Reads a company file; a file this program cannot take throws with the reason.
	 */
	public Company read(InputStream in) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		return loadCompany(document.getDocumentElement(), null);
	}

	/**
	 * Writes the company as an indented UTF-8 file; privacy is on for an export.
	 */
	public void write(Company company, OutputStream out, boolean privacy) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		document.appendChild(document.createElement(COMPANY));
		storeCompany(document, company, privacy, null);
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(document), new StreamResult(out));
	}
}
