// Replaces BeeDeeDee (com.juliasoft.beedeedee), which no registry serves: written from the project's calls.
package com.juliasoft.beedeedee.bdd;

import java.util.Map;
import java.util.SortedMap;
import java.util.stream.Collectors;

/**
 * The values that one path of a BDD gives to its variables; the variables it
 * lacks are free.
 */
public class Assignment {

	private final NodeTable table;
	private final SortedMap<Integer, Boolean> values;

	Assignment(NodeTable table, SortedMap<Integer, Boolean> values) {
		this.table = table;
		this.values = values;
	}

	public BDD toBDD() {
		BDD cube = table.constant(true);
		for (Map.Entry<Integer, Boolean> entry : values.entrySet()) {
			BDD variable = table.variable(entry.getKey());
			cube = cube.and(entry.getValue() ? variable : variable.not());
		}
		return cube;
	}

	@Override
	public String toString() {
		return values.entrySet().stream().map(e -> e.getKey() + ":" + (e.getValue() ? 1 : 0))
				.collect(Collectors.joining(", ", "<", ">"));
	}
}
