package com.raltalin.jpm.dB.xml;

import static com.raltalin.jpm.dB.xml.BasicXMLDocument.*;

import com.raltalin.jpm.common.gwt.User;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.CostResource;
import com.raltalin.jpm.core.HumanResource;
import com.raltalin.jpm.core.MaterialResource;
import com.raltalin.jpm.core.Resource;
import com.raltalin.jpm.dB.CalendarCollection;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads and writes the human, material and cost resources: id, unique id, name, notes, cost, and a
 * human's own calendar by its id.
 */
public class ResourceLoader {

	private static final String HUMAN_RESOURCE_LIST = "human-resource-list";
	private static final String MATERIAL_RESOURCE_LIST = "material-resource-list";
	private static final String COST_RESOURCE_LIST = "cost-resource-list";
	private static final String HUMAN_RESOURCE = "human-resource";
	private static final String MATERIAL_RESOURCE = "material-resource";
	private static final String COST_RESOURCE = "cost-resource";
	private static final String RESOURCE_ID = "resource-id";
	private static final String RESOURCE_UNIQUE_ID = "resource-unique-id";
	private static final String RESOURCE_NAME = "resource-name";
	private static final String RESOURCE_NOTES = "resource-notes";
	private static final String RESOURCE_COST = "resource-cost";
	private static final String RESOURCE_CALENDAR_ID = "resource-calendar-id";

	private static final ResourceLoader instance = new ResourceLoader();

	private ResourceLoader() {
	}

	public static ResourceLoader getInstance() {
		return instance;
	}

	public List<HumanResource> loadHumanResourceList(Company company, Node node, CalendarCollection calendars) {
		List<HumanResource> resources = new LinkedList<HumanResource>();
		for (Node resourceNode : getChildNodes(node, HUMAN_RESOURCE)) {
			HumanResource resource = loadResource(new HumanResource(Long.MIN_VALUE), company, resourceNode);
			String calendarId = getChildText(resourceNode, RESOURCE_CALENDAR_ID);
			if (calendarId != null)
				resource.setOwnCalendar(calendars.getCalendarForId(Long.parseLong(calendarId)));
			resources.add(resource);
		}
		return resources;
	}

	public List<MaterialResource> loadMaterialResourceList(Company company, Node node) {
		List<MaterialResource> resources = new LinkedList<MaterialResource>();
		for (Node resourceNode : getChildNodes(node, MATERIAL_RESOURCE))
			resources.add(loadResource(new MaterialResource(Long.MIN_VALUE), company, resourceNode));
		return resources;
	}

	public List<CostResource> loadCostResourceList(Company company, Node node) {
		List<CostResource> resources = new LinkedList<CostResource>();
		for (Node resourceNode : getChildNodes(node, COST_RESOURCE))
			resources.add(loadResource(new CostResource(Long.MIN_VALUE), company, resourceNode));
		return resources;
	}

	private <R extends Resource> R loadResource(R resource, Company company, Node node) {
		resource.setOwner(company);
		resource.setUniqueId(Long.parseLong(getChildText(node, RESOURCE_UNIQUE_ID)));
		resource.setId(Long.parseLong(getChildText(node, RESOURCE_ID)));
		resource.setName(getChildText(node, RESOURCE_NAME));
		resource.setNotes(getChildText(node, RESOURCE_NOTES));
		resource.setCost(Double.parseDouble(getChildText(node, RESOURCE_COST)));
		return resource;
	}

	public Element storeHumanResourceList(Document document, List<HumanResource> resources, boolean privacy, User forUser) {
		Element list = document.createElement(HUMAN_RESOURCE_LIST);
		for (HumanResource resource : resources) {
			Element resourceElement = storeResource(document, list, HUMAN_RESOURCE, resource);
			if (resource.getOwnCalendar() != null)
				appendTextElement(document, resourceElement, RESOURCE_CALENDAR_ID, resource.getOwnCalendar().getId());
		}
		return list;
	}

	public Element storeMaterialResourceList(Document document, List<MaterialResource> resources, boolean privacy, User forUser) {
		Element list = document.createElement(MATERIAL_RESOURCE_LIST);
		for (MaterialResource resource : resources)
			storeResource(document, list, MATERIAL_RESOURCE, resource);
		return list;
	}

	public Element storeCostResourceList(Document document, List<CostResource> resources, boolean privacy, User forUser) {
		Element list = document.createElement(COST_RESOURCE_LIST);
		for (CostResource resource : resources)
			storeResource(document, list, COST_RESOURCE, resource);
		return list;
	}

	private Element storeResource(Document document, Element list, String name, Resource resource) {
		Element resourceElement = appendElement(document, list, name);
		appendTextElement(document, resourceElement, RESOURCE_UNIQUE_ID, resource.getUniqueId());
		appendTextElement(document, resourceElement, RESOURCE_ID, resource.getId());
		appendTextElement(document, resourceElement, RESOURCE_NAME, resource.getName());
		appendTextElement(document, resourceElement, RESOURCE_NOTES, resource.getNotes());
		appendTextElement(document, resourceElement, RESOURCE_COST, resource.getCost());
		return resourceElement;
	}
}
