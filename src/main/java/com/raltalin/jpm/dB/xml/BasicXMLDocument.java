package com.raltalin.jpm.dB.xml;

import com.raltalin.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An object kept as an XML document (or as one element of it), with the small DOM helpers the
 * loaders share.
 */
public abstract class BasicXMLDocument<T> {

	protected abstract T loadObjectFromDocument(Document document) throws ErrorLoadingDocument;

	protected abstract void fillDocument(T target, Document document);

	protected abstract String getQualifiedName();

	protected abstract String getNamespaceURI();

	protected abstract DocumentType getDocumentType();

	/**
	 * The first direct element child with exactly that name, or null.
	 */
	public static Node getChildNode(Node node, String name) {
		NodeList nodesList = node.getChildNodes();
		for (int i = 0; i < nodesList.getLength(); i++) {
			Node child = nodesList.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name))
				return child;
		}
		return null;
	}

	/**
	 * The direct element children with that name, in document order.
	 */
	static List<Node> getChildNodes(Node node, String name) {
		List<Node> children = new ArrayList<Node>();
		NodeList nodesList = node.getChildNodes();
		for (int i = 0; i < nodesList.getLength(); i++) {
			Node child = nodesList.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name))
				children.add(child);
		}
		return children;
	}

	/**
	 * The text of the named child, or null when the child is missing or empty.
	 */
	static String getChildText(Node node, String name) {
		Node child = getChildNode(node, name);
		return child == null ? null : XmlUtil.getTextFromNode(child);
	}

	static void appendTextElement(Document document, Node parent, String name, Object value) {
		parent.appendChild(XmlUtil.createTextElement(document, name, value == null ? null : value.toString()));
	}

	/**
	 * An empty element of that name appended to the parent.
	 */
	static Element appendElement(Document document, Node parent, String name) {
		return (Element) parent.appendChild(document.createElement(name));
	}
}
