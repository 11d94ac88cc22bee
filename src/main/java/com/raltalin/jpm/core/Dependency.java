package com.raltalin.jpm.core;

/**
 * A finish-to-start link: the successor starts when the predecessor finishes.
 */
public class Dependency {

	private Task predecessor;
	private Task successor;

	public Dependency(Task predecessor, Task successor) {
		this.predecessor = predecessor;
		this.successor = successor;
	}

	public Task getPredecessor() {
		return predecessor;
	}

	public Task getSuccessor() {
		return successor;
	}
}
