package mx.sydavio.iimas.griffin.grn;

import mx.sydavio.iimas.griffin.logic.Formula;

/**
 * The next value of a gene as a formula of the current values.
 */
public class StateTransitionRule {

	private Gene gene;
	private Formula formula;

	public StateTransitionRule(Gene gene, Formula formula) {
		this.gene = gene;
		this.formula = formula;
	}

	public Gene getGene() {
		return gene;
	}

	public Formula getFormula() {
		return formula;
	}

	@Override
	public String toString() {
		// Prints the gene name, a colon, then the formula.
		return gene + ": " + formula;
	}
}
