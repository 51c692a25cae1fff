/*
 * Parses comma-separated IN -> OUT pairs, checking each state against the gene positions through
 * BooleanNetworkStateSetValue.parseState. The pairs keep their input order, duplicates included.
 */
package mx.sydavio.iimas.griffin.grn.explorer.io;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mx.sydavio.iimas.griffin.grn.Gene;
import mx.sydavio.iimas.griffin.grn.InputOutputStatePair;
import mx.sydavio.iimas.griffin.logic.parser.ParseException;

/**
 * Pairs of states written <code>IN -&gt; OUT</code>, comma-separated.
 */
public class InputOutputPairsValue extends AssignmentValue {

	private List<InputOutputStatePair> inputOutputPairs;

	public InputOutputPairsValue(String input, Map<Integer, Gene> geneOf) {
		super(input, geneOf);
	}

	@Override
	protected void parseValue() {
		inputOutputPairs = new ArrayList<>();
		for (String item : input.split(",")) {
			// 01 -> 10 gives two parts; text with no arrow, with two arrows, or ending in an arrow
			// gives a different count, since split drops trailing empty strings.
			String[] states = item.split("->");
			if (states.length != 2)
				throw new ParseException("IN -> OUT expected, found: " + item.trim());
			// Each side is trimmed and then must have exactly one 0, 1 or * per gene, or
			// parseState throws.
			inputOutputPairs.add(new InputOutputStatePair(BooleanNetworkStateSetValue.parseState(states[0].trim(), geneOf),
					BooleanNetworkStateSetValue.parseState(states[1].trim(), geneOf)));
		}
	}

	public List<InputOutputStatePair> getInputOutputPairs() {
		return inputOutputPairs;
	}
}
