/*
 * A set of fixed gene values paired with the fixed points required under them. Ordering, equality
 * and hash all use the printed text, so two experiments match when their sets print alike.
 */
package mx.sydavio.iimas.griffin.grn;

import java.util.Set;

/**
 * The genes a mutant fixes and the fixed points the mutant must have.
 */
public class MutantExperiment implements Comparable<MutantExperiment> {

	private Set<GeneState> mutatedGenes;
	private Set<BooleanNetworkState> fixedPoints;

	public MutantExperiment(Set<GeneState> mutatedGenes, Set<BooleanNetworkState> fixedPoints) {
		this.mutatedGenes = mutatedGenes;
		this.fixedPoints = fixedPoints;
	}

	@Override
	public int compareTo(MutantExperiment other) {
		// Compares text rather than fields, so the result follows the iteration order of the sets
		// passed in; sorted sets print in a fixed order.
		return toString().compareTo(other.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof MutantExperiment && toString().equals(obj.toString());
	}

	@Override
	public String toString() {
		return "mutant " + mutatedGenes + ": " + fixedPoints;
	}
}
