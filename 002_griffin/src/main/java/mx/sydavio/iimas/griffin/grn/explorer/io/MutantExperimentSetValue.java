/*
 * Parses mutated genes in parentheses followed by the mutant's fixed points into one
 * MutantExperiment. Each GENE:VALUE item becomes a GeneState; the text after the closing
 * parenthesis goes to BooleanNetworkStateSetValue.
 */
package mx.sydavio.iimas.griffin.grn.explorer.io;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mx.sydavio.iimas.griffin.grn.Gene;
import mx.sydavio.iimas.griffin.grn.GeneState;
import mx.sydavio.iimas.griffin.grn.MutantExperiment;
import mx.sydavio.iimas.griffin.logic.parser.ParseException;

/**
 * <code>mutant_fixed_point_attractors(GENE:VALUE, ...)</code> followed by the
 * mutant's fixed points.
 */
public class MutantExperimentSetValue extends AssignmentValue {

	private MutantExperiment mutantExperiment;

	public MutantExperimentSetValue(String input, Map<Integer, Gene> geneOf) {
		super(input, geneOf);
	}

	@Override
	protected void parseValue() {
		// For (A:1, B:0) 010, 011, mutations is A:1, B:0 and states is 010, 011; the group stops
		// at the first ), and (?s) lets the states run across lines.
		Matcher matcher = Pattern.compile("(?s)\\((?<mutations>[^)]*)\\)(?<states>.*)").matcher(input);
		// With no parenthesised group the input cannot be read at all.
		if (!matcher.find())
			throw new ParseException("Mutated genes expected in: " + input.trim());
		Set<GeneState> mutatedGenes = new TreeSet<>();
		// Empty parentheses give one empty item, which fails the GENE:VALUE check.
		for (String mutation : matcher.group("mutations").split(",")) {
			String[] geneValue = mutation.split(":");
			// The value must be exactly 0 or 1 after trimming, so A:2, A or A:1:0 is rejected.
			if (geneValue.length != 2 || !geneValue[1].trim().matches("[01]"))
				throw new ParseException("GENE:VALUE expected, found: " + mutation.trim());
			// Gene names are not checked against gene_set.
			mutatedGenes.add(new GeneState(new Gene(geneValue[0].trim()), geneValue[1].trim().equals("1")));
		}
		// Only the positive states are kept, as a sorted set: states marked ~ are parsed but left
		// out, and repeats collapse.
		mutantExperiment = new MutantExperiment(mutatedGenes,
				new BooleanNetworkStateSetValue(matcher.group("states"), geneOf).getPositiveStates());
	}

	public MutantExperiment getMutantExperiment() {
		return mutantExperiment;
	}
}
