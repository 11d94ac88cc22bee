/*
 * Converts additional field definitions between XML and memory. Three static lists of field names,
 * one each for tasks, resources and clients, are filled from lists of field-name elements and
 * written back to them. A client's map from name to value is read from field elements and written
 * back to them. The static lists are shared by all callers and returned live, so a change made
 * through a getter changes what the next store writes. Loading a client's values merges them into
 * its existing map instead of replacing it.
 */
package com.raltalin.jpm.dB.xml;

import static com.raltalin.jpm.dB.xml.BasicXMLDocument.*;

import com.raltalin.jpm.core.Client;
import com.raltalin.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads and writes the names of the additional fields defined for tasks, resources and clients, and
 * a client's values for them. The names are kept here for the whole program; loading a list
 * replaces the one held.
 */
public class AdditionalFieldLoader {

	private static final String TASK_FIELD_LIST = "task-field-list";
	private static final String RESOURCE_FIELD_LIST = "resource-field-list";
	private static final String CLIENT_FIELD_LIST = "client-field-list";
	private static final String FIELD_LIST = "field-list";
	private static final String FIELD = "field";
	private static final String FIELD_NAME = "field-name";
	private static final String FIELD_VALUE = "field-value";

	/**
	 * Each loadCompany...FieldList call clears and refills one of these lists, and each
	 * store...FieldList call writes it out in list order.
	 */
	private static final List<String> taskFields = new ArrayList<String>();
	private static final List<String> resourceFields = new ArrayList<String>();
	private static final List<String> clientFields = new ArrayList<String>();

	public static List<String> getTaskFields() {
		return taskFields;
	}

	public static List<String> getResourceFields() {
		return resourceFields;
	}

	public static List<String> getClientFields() {
		return clientFields;
	}

	public static void loadCompanyTaskFieldList(Node node) {
		loadNames(taskFields, node);
	}

	public static void loadCompanyResourceFieldList(Node node) {
		loadNames(resourceFields, node);
	}

	public static void loadCompanyClientFieldList(Node node) {
		loadNames(clientFields, node);
	}

	private static void loadNames(List<String> names, Node node) {
		// Clearing first makes a reload replace the names; without it, each load would append
		// another copy.
		names.clear();
		for (Node child : getChildNodes(node, FIELD_NAME))
			names.add(XmlUtil.getTextFromNode(child));
	}

	public static Element storeTaskFieldList(Document document) {
		return storeNames(document, TASK_FIELD_LIST, taskFields);
	}

	public static Element storeResourceFieldList(Document document) {
		return storeNames(document, RESOURCE_FIELD_LIST, resourceFields);
	}

	public static Element storeClientFieldList(Document document) {
		return storeNames(document, CLIENT_FIELD_LIST, clientFields);
	}

	private static Element storeNames(Document document, String listName, List<String> names) {
		Element list = document.createElement(listName);
		for (String name : names)
			appendTextElement(document, list, FIELD_NAME, name);
		return list;
	}

	/**
	 * Adds the values of the field-list element to the client's.
	 */
	public static void loadClientFieldList(Client client, Node node) {
		// Existing entries are kept, and a name that is already present has its value overwritten.
		// A missing field-name or field-value child gives a null key or a null value.
		for (Node field : getChildNodes(node, FIELD))
			client.getFieldValues().put(getChildText(field, FIELD_NAME), getChildText(field, FIELD_VALUE));
	}

	public static Element storeFieldList(Document document, Client client) {
		Element list = document.createElement(FIELD_LIST);
		for (Map.Entry<String, String> value : client.getFieldValues().entrySet()) {
			Element field = appendElement(document, list, FIELD);
			appendTextElement(document, field, FIELD_NAME, value.getKey());
			appendTextElement(document, field, FIELD_VALUE, value.getValue());
		}
		return list;
	}
}
