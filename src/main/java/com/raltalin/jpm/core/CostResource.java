/*
 * A kind of resource that adds nothing to the Resource base.
 */
package com.raltalin.jpm.core;

public class CostResource extends Resource {

	public CostResource(long uniqueId) {
		super(uniqueId);
	}
}
