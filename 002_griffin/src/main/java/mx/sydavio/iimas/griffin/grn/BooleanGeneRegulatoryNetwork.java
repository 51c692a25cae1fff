/*
 * A Boolean network held as one transition rule per gene, kept sorted by gene name so rules and
 * genes come out in a fixed order whatever order they were given in.
 */
package mx.sydavio.iimas.griffin.grn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * A Boolean network: one transition rule a gene, kept in the order of the gene names.
 */
public class BooleanGeneRegulatoryNetwork {

	private List<StateTransitionRule> rules;

	public BooleanGeneRegulatoryNetwork(Collection<StateTransitionRule> rules) {
		// Copied before sorting so the caller's collection is not reordered; the sort uses Gene's
		// name order.
		this.rules = new ArrayList<>(rules);
		this.rules.sort(Comparator.comparing(StateTransitionRule::getGene));
	}

	public Set<Gene> getGenes() {
		return rules.stream().map(StateTransitionRule::getGene).collect(Collectors.toCollection(TreeSet::new));
	}

	public List<StateTransitionRule> getTransitionRules() {
		// Returns the sorted internal list itself, so a caller that changes it changes this
		// network.
		return rules;
	}

	@Override
	public String toString() {
		return rules.stream().map(StateTransitionRule::toString).collect(Collectors.joining("; "));
	}
}
