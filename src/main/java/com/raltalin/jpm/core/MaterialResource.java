/*
 * A kind of resource that adds no state or behavior to Resource.
 */
package com.raltalin.jpm.core;

public class MaterialResource extends Resource {

	public MaterialResource(long uniqueId) {
		super(uniqueId);
	}
}
