// Replaces BeeDeeDee (com.juliasoft.beedeedee), which no registry serves: written from the project's calls.
package com.juliasoft.beedeedee.factories;

import com.juliasoft.beedeedee.bdd.BDD;
import com.juliasoft.beedeedee.bdd.NodeTable;

/**
 * Makes the BDDs of one node table, which grows as it needs. Nodes are never
 * released, so the tuning and release calls do nothing.
 */
public class ResizingAndGarbageCollectedFactory extends Factory {

	private final NodeTable table;

	ResizingAndGarbageCollectedFactory(int utSize, int cacheSize) {
		this.table = new NodeTable(utSize, cacheSize);
	}

	public BDD makeZero() {
		return table.constant(false);
	}

	public BDD makeOne() {
		return table.constant(true);
	}

	public BDD makeVar(int index) {
		return table.variable(index);
	}

	public void setCacheRatio(double ratio) {
	}

	public void setMaxIncrease(int maxIncrease) {
	}

	public void gc() {
	}

	public void done() {
	}
}
