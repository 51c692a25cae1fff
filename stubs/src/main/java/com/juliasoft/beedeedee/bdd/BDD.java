// Replaces BeeDeeDee (com.juliasoft.beedeedee), which no registry serves: written from the project's calls.
package com.juliasoft.beedeedee.bdd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A Boolean function, as the root of a reduced ordered BDD in its factory's
 * node table.
 */
public class BDD {

	private final NodeTable table;
	private int root;

	BDD(NodeTable table, int root) {
		this.table = table;
		this.root = root;
	}

	public BDD and(BDD other) {
		return new BDD(table, table.apply(NodeTable.AND, root, other.root));
	}

	public BDD or(BDD other) {
		return new BDD(table, table.apply(NodeTable.OR, root, other.root));
	}

	public BDD biimp(BDD other) {
		return new BDD(table, table.apply(NodeTable.BIIMP, root, other.root));
	}

	public BDD imp(BDD other) {
		return new BDD(table, table.apply(NodeTable.IMP, root, other.root));
	}

	public BDD not() {
		return new BDD(table, table.apply(NodeTable.IMP, root, NodeTable.FALSE));
	}

	/**
	 * Quantifies existentially every variable of the cube.
	 */
	public BDD exist(BDD cube) {
		int[] profile = cube.varProfile();
		boolean[] quantified = new boolean[profile.length];
		for (int i = 0; i < profile.length; i++)
			quantified[i] = profile[i] > 0;
		return new BDD(table, table.exist(root, quantified, new HashMap<>()));
	}

	/**
	 * Renames the variables, old index to new index, into a new BDD.
	 */
	public BDD replace(Map<Integer, Integer> renaming) {
		return new BDD(table, table.replace(root, renaming));
	}

	/**
	 * Renames the variables, old index to new index, in this BDD.
	 */
	public BDD replaceWith(Map<Integer, Integer> renaming) {
		root = table.replace(root, renaming);
		return this;
	}

	public BDD copy() {
		return new BDD(table, root);
	}

	/**
	 * Nodes are shared and never released, so there is nothing to free.
	 */
	public void free() {
	}

	public boolean isZero() {
		return root == NodeTable.FALSE;
	}

	public boolean isOne() {
		return root == NodeTable.TRUE;
	}

	/**
	 * The number of nodes of each variable, indexed by variable index up to the
	 * highest index in this BDD.
	 */
	public int[] varProfile() {
		Map<Integer, Integer> counts = new HashMap<>();
		int highest = -1;
		Set<Integer> visited = new HashSet<>();
		List<Integer> pending = new ArrayList<>();
		pending.add(root);
		while (!pending.isEmpty()) {
			int node = pending.remove(pending.size() - 1);
			if (node <= NodeTable.TRUE || !visited.add(node))
				continue;
			counts.merge(table.var(node), 1, Integer::sum);
			highest = Math.max(highest, table.var(node));
			pending.add(table.low(node));
			pending.add(table.high(node));
		}
		int[] profile = new int[highest + 1];
		counts.forEach((v, count) -> profile[v] = count);
		return profile;
	}

	/**
	 * One assignment per path to the true terminal.
	 */
	public List<Assignment> allSat() {
		List<Assignment> assignments = new ArrayList<>();
		allSat(root, new TreeMap<>(), assignments);
		return assignments;
	}

	private void allSat(int node, TreeMap<Integer, Boolean> path, List<Assignment> assignments) {
		if (node == NodeTable.TRUE) {
			assignments.add(new Assignment(table, new TreeMap<>(path)));
		} else if (node != NodeTable.FALSE) {
			int v = table.var(node);
			path.put(v, false);
			allSat(table.low(node), path, assignments);
			path.put(v, true);
			allSat(table.high(node), path, assignments);
			path.remove(v);
		}
	}
}
