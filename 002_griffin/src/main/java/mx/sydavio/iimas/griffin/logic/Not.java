/*
 * Negation node: simple folds a constant operand, and substitute rebuilds the node.
 */
package mx.sydavio.iimas.griffin.logic;

public class Not implements Formula, UnaryOperation {

	private Formula subformula;
	
	public Not(Formula subformula) {
		this.subformula = subformula;
	}

	public Formula simple() {
		if (subformula.equals(BooleanConstant.TRUE)) {
			return BooleanConstant.FALSE;
		} else if (subformula.equals(BooleanConstant.FALSE)) {
			return BooleanConstant.TRUE;
		}
		// Only constants are folded; a double negation such as Not(Not(x)) is returned unchanged.
		return this;
	}

	@Override
	public Formula getSubformula() {
		return subformula;
	}
	
	@Override
	public String toString()
	{
		// Prints the symbol directly before the operand with no parentheses, e.g. "~x".
		return Operator.NOT.getSymbol() + subformula;
	}

	@Override
	public Formula substitute(Variable variable, Formula formula)
	{
		return new Not(subformula.substitute(variable, formula));
	}

}
