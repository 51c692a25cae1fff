/*
 * Parses a semicolon-separated list of GENE: formula rules into StateTransitionRule objects and
 * checks each gene against the geneOf map passed to the superclass; parseValue fills the rules
 * list and getStateTransitionRules returns it.
 */
package mx.sydavio.iimas.griffin.grn.explorer.io;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mx.sydavio.iimas.griffin.grn.Gene;
import mx.sydavio.iimas.griffin.grn.StateTransitionRule;
import mx.sydavio.iimas.griffin.logic.parser.ParseException;
import mx.sydavio.iimas.griffin.logic.parser.SimpleBooleanExpressionParser;

/**
 * Rules written <code>GENE: formula</code>, separated by <code>;</code>.
 */
public class UpdateRulesValue extends AssignmentValue {

	private List<StateTransitionRule> rules;

	public UpdateRulesValue(String input, Map<Integer, Gene> geneOf) {
		super(input, geneOf);
	}

	@Override
	protected void parseValue() {
		rules = new ArrayList<>();
		// Blank items, such as those from ';;' or a trailing '; ', are skipped rather than
		// rejected.
		for (String item : input.split(";")) {
			if (item.trim().isEmpty())
				continue;
			// Only the first colon separates the gene from the formula, and the rest goes to the
			// expression parser.
			int colon = item.indexOf(':');
			if (colon < 0)
				throw new ParseException("GENE: formula expected, found: " + item.trim());
			Gene gene = new Gene(item.substring(0, colon).trim());
			// A gene missing from the gene set makes the whole value fail with ParseException.
			if (!geneOf.containsValue(gene))
				throw new ParseException("Rule for a gene that is not in gene_set: " + gene);
			rules.add(new StateTransitionRule(gene, SimpleBooleanExpressionParser.parse(item.substring(colon + 1))));
		}
	}

	public List<StateTransitionRule> getStateTransitionRules() {
		return rules;
	}
}
