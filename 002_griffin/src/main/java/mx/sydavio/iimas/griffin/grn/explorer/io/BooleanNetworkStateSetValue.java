/*
 * Parses a comma-separated list of states written one symbol per gene, with a leading ~ marking a
 * prohibited state. Positive states keep their order and duplicates in a list, while negative ones
 * go to a sorted set. parseState is shared with the other values that contain states, all mapping
 * symbol i to the i-th gene of gene_set.
 */
package mx.sydavio.iimas.griffin.grn.explorer.io;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import mx.sydavio.iimas.griffin.grn.BooleanNetworkState;
import mx.sydavio.iimas.griffin.grn.Gene;
import mx.sydavio.iimas.griffin.grn.PartialBooleanNetworkState;
import mx.sydavio.iimas.griffin.logic.parser.ParseException;

/**
 * Comma-separated states, one symbol a gene: 0, 1 or * (either); a leading ~
 * marks a prohibited state.
 */
public class BooleanNetworkStateSetValue extends AssignmentValue {

	private static final String PROHIBITED = "~";

	/**
	 * Assigned only in parseValue, which the superclass constructor calls before this class's
	 * field initializers would run, so giving these fields initializers would erase the parsed
	 * states.
	 */
	private List<BooleanNetworkState> positiveStates;
	private Set<BooleanNetworkState> negativeStates;

	public BooleanNetworkStateSetValue(String input, Map<Integer, Gene> geneOf) {
		super(input, geneOf);
	}

	@Override
	protected void parseValue() {
		positiveStates = new ArrayList<>();
		negativeStates = new TreeSet<>();
		// For input 01, ~1* this gives a positive 01 and a prohibited partial state 1*; an empty
		// input yields one empty item, which fails the length check unless there are no genes.
		for (String item : input.split(",")) {
			String symbols = item.trim();
			// Checked after trimming, and the text after ~ is trimmed again, so ~ 10 and ~10 read
			// the same.
			if (symbols.startsWith(PROHIBITED))
				negativeStates.add(parseState(symbols.substring(1).trim(), geneOf));
			else
				positiveStates.add(parseState(symbols, geneOf));
		}
	}

	static BooleanNetworkState parseState(String symbols, Map<Integer, Gene> geneOf) {
		// One symbol per gene: with three genes, 01 is rejected.
		if (symbols.length() != geneOf.size())
			throw new ParseException("State '" + symbols + "' must have one symbol for each of the " + geneOf.size()
					+ " genes");
		// Any asterisk makes a partial state, which the cast below relies on; otherwise only 0 and
		// 1 are accepted.
		BooleanNetworkState state = symbols.contains("*") ? new PartialBooleanNetworkState(geneOf.size())
				: new BooleanNetworkState(geneOf.size());
		for (int i = 0; i < symbols.length(); i++) {
			char symbol = symbols.charAt(i);
			if (symbol == '*')
				((PartialBooleanNetworkState) state).addAsteriskGene(geneOf.get(i));
			else if (symbol == '0' || symbol == '1')
				state.setGeneState(geneOf.get(i), symbol == '1');
			else
				throw new ParseException("Unexpected symbol '" + symbol + "' in state: " + symbols);
		}
		return state;
	}

	public Set<BooleanNetworkState> getPositiveStates() {
		// A new sorted set on each call; equal states collapse, and comparison by gene count then
		// printed symbols decides the order.
		return new TreeSet<>(positiveStates);
	}

	public List<BooleanNetworkState> getPositiveStatesAsList() {
		return positiveStates;
	}

	public Set<BooleanNetworkState> getNegativeStates() {
		// Returns the internal set, not a copy.
		return negativeStates;
	}
}
