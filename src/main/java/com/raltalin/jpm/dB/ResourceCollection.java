package com.raltalin.jpm.dB;

import com.raltalin.jpm.core.Resource;

import java.util.List;

/**
 * Finds resources of every kind by id.
 */
public class ResourceCollection {

	private List<Resource> resources;

	public ResourceCollection(List<Resource> resources) {
		this.resources = resources;
	}

	/**
	 * The resource with that id, or null.
	 */
	public Resource getResourceForId(long id) {
		for (Resource resource : resources) {
			if (resource.getId() == id)
				return resource;
		}
		return null;
	}
}
