/*
 * A gene paired with a fixed Boolean value, ordered by gene name and then value.
 */
package mx.sydavio.iimas.griffin.grn;

import java.util.Objects;

/**
 * A gene fixed to a value, as in a mutant.
 */
public class GeneState implements Comparable<GeneState> {

	private Gene gene;
	private boolean value;

	public GeneState(Gene gene, boolean value) {
		this.gene = gene;
		this.value = value;
	}

	@Override
	public int compareTo(GeneState other) {
		int comparison = gene.compareTo(other.gene);
		// Boolean.compare puts false first, so A:0 sorts before A:1.
		return comparison != 0 ? comparison : Boolean.compare(value, other.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(gene, value);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof GeneState && compareTo((GeneState) obj) == 0;
	}

	@Override
	public String toString() {
		// Writes the value as a digit, for example A:1.
		return gene + ":" + (value ? 1 : 0);
	}
}
