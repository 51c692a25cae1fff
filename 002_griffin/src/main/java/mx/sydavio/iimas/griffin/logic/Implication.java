/*
 * Implication node with no simplification step. substitute applies to both sides and builds a new
 * Implication, and toString prints the operands around "->" in parentheses.
 */
package mx.sydavio.iimas.griffin.logic;

public class Implication extends BinaryFormula {

	public Implication(Formula leftSubformula, Formula rightSubformula) {
		super(leftSubformula, rightSubformula);
	}

	@Override
	public String toString()
	{
		return "(" + getLeftSubformula() + Operator.IMPLICATION.getSymbol() + getRightSubformula() + ')';
	}

	@Override
	public Formula substitute(Variable variable, Formula formula)
	{
		return new Implication(getLeftSubformula().substitute(variable, formula),
			getRightSubformula().substitute(variable, formula));
	}
}
