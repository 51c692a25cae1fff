/*
 * Biconditional node whose simple removes a constant operand, replacing the node with the other
 * side or its negation.
 */
package mx.sydavio.iimas.griffin.logic;

public class Equality extends BinaryFormula {

	public Equality(Formula leftSubformula, Formula rightSubformula) {
		super(leftSubformula, rightSubformula);
	}

	public Formula simple() {
		if (getLeftSubformula().equals(BooleanConstant.TRUE)) {
			return getRightSubformula();
		} else if (getLeftSubformula().equals(BooleanConstant.FALSE)) {
			// FALSE = f holds exactly when f is false, hence the Not. The new Not is not
			// simplified, so Equality(FALSE, TRUE) gives Not(TRUE) rather than FALSE.
			return new Not(getRightSubformula());
		} else if (getRightSubformula().equals(BooleanConstant.TRUE)) {
			return getLeftSubformula();
		} else if (getRightSubformula().equals(BooleanConstant.FALSE)) {
			return new Not(getLeftSubformula());
		}
		return this;
	}

	@Override
	public String toString()
	{
		return "(" + getLeftSubformula() + Operator.EQUALITY.getSymbol() + getRightSubformula() + ')';
	}

	@Override
	public Formula substitute(Variable variable, Formula formula)
	{
		// Builds a fresh Equality; neither side is simplified.
		return new Equality(getLeftSubformula().substitute(variable, formula),
												getRightSubformula().substitute(variable, formula));
	}
}
