/*
 * Disjunction node: simple folds a TRUE or FALSE operand at the top level, and substitute rebuilds
 * the node.
 */
package mx.sydavio.iimas.griffin.logic;

public class Or extends BinaryFormula {

	public Or(Formula leftSubformula, Formula rightSubformula) {
		super(leftSubformula, rightSubformula);
	}
	
	/**
	 * Or(TRUE, x) and Or(x, TRUE) give TRUE, while Or(FALSE, x) and Or(x, FALSE) give x. Nested
	 * constants are left untouched.
	 */
	public Formula simple() {
		if (getLeftSubformula().equals(BooleanConstant.TRUE)) {
			return BooleanConstant.TRUE;
		} else if (getLeftSubformula().equals(BooleanConstant.FALSE)) {
			return getRightSubformula();
		} else if (getRightSubformula().equals(BooleanConstant.TRUE)) {
			return BooleanConstant.TRUE;
		} else if (getRightSubformula().equals(BooleanConstant.FALSE)) {
			return getLeftSubformula();
		}
		return this;
	}

	@Override
	public String toString()
	{
		return "(" + getLeftSubformula() + Operator.OR.getSymbol() + getRightSubformula() + ')';
	}

	@Override
	public Formula substitute(Variable variable, Formula formula)
	{
		// Returns a new Or without simplification.
		return new Or(getLeftSubformula().substitute(variable, formula),
												getRightSubformula().substitute(variable, formula));
	}

}
