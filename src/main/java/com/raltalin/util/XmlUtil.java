package com.raltalin.util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlUtil {

	/**
	 * The node's text, or null when it has none.
	 */
	public static String getTextFromNode(Node node) {
		String text = node.getTextContent();
		return text == null || text.length() == 0 ? null : text;
	}

	/**
	 * An element holding the text; a null text gives an empty element.
	 */
	public static Element createTextElement(Document document, String name, String text) {
		Element element = document.createElement(name);
		if (text != null)
			element.appendChild(document.createTextNode(text));
		return element;
	}
}
