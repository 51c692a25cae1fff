/*
 * A full assignment of values to genes whose ordering, equality and hash all work through its
 * printed form, a name-sorted map of symbols such as {A=1, B=0}. Subclasses change that form by
 * overriding symbols().
 */
package mx.sydavio.iimas.griffin.grn;

import java.util.Map;
import java.util.TreeMap;

/**
 * The value of each gene of a network.
 */
public class BooleanNetworkState implements Comparable<BooleanNetworkState> {

	private int numberOfGenes;
	private Map<Gene, Boolean> values = new TreeMap<>();

	public BooleanNetworkState(int numberOfGenes) {
		this.numberOfGenes = numberOfGenes;
	}

	public BooleanNetworkState setGeneState(Gene gene, boolean value) {
		values.put(gene, value);
		return this;
	}

	public boolean getGeneState(Gene gene) {
		// Unboxes the stored value, so asking for a gene that was never set throws
		// NullPointerException.
		return values.get(gene);
	}

	/**
	 * The symbol of each gene, in the order of the gene names.
	 */
	protected Map<Gene, String> symbols() {
		Map<Gene, String> symbols = new TreeMap<>();
		// The TreeMap sorts by gene name, so states built in different gene orders print, and
		// therefore compare, the same.
		values.forEach((gene, value) -> symbols.put(gene, value ? "1" : "0"));
		return symbols;
	}

	@Override
	public int compareTo(BooleanNetworkState other) {
		// Gene count decides first, so a two-gene state sorts before any three-gene state; ties
		// fall back to the printed symbols.
		int comparison = Integer.compare(numberOfGenes, other.numberOfGenes);
		return comparison != 0 ? comparison : toString().compareTo(other.toString());
	}

	@Override
	public int hashCode() {
		// Hashes the same string that compareTo and equals use, keeping the hash consistent with
		// equality.
		return toString().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof BooleanNetworkState && compareTo((BooleanNetworkState) obj) == 0;
	}

	@Override
	public String toString() {
		return symbols().toString();
	}
}
