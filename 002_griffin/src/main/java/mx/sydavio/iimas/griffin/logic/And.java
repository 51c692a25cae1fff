/*
 * Conjunction node: simple folds away a TRUE or FALSE operand, and substitute rebuilds the tree.
 */
package mx.sydavio.iimas.griffin.logic;

public class And extends BinaryFormula {

	public And(Formula leftSubformula, Formula rightSubformula) {
		super(leftSubformula, rightSubformula);
	}
	
	/**
	 * Checks the left operand first and looks only at the top level. So And(TRUE, x) gives x and
	 * And(x, FALSE) gives FALSE, but nested constants stay.
	 */
	public Formula simple() {
		if (getLeftSubformula().equals(BooleanConstant.TRUE)) {
			return getRightSubformula();
		} else if (getLeftSubformula().equals(BooleanConstant.FALSE)) {
			return BooleanConstant.FALSE;
		} else if (getRightSubformula().equals(BooleanConstant.TRUE)) {
			return getLeftSubformula();
		} else if (getRightSubformula().equals(BooleanConstant.FALSE)) {
			return BooleanConstant.FALSE;
		}
		return this;
	}

	@Override
	public String toString()
  {
    return "(" + getLeftSubformula() + Operator.AND.getSymbol() + getRightSubformula() + ')';
  }

	@Override
	public Formula substitute(Variable variable, Formula formula) 
  {
		// Returns a new And without simplifying, so constants introduced by the substitution
		// remain until simple is called.
		return new And(getLeftSubformula().substitute(variable, formula), 
									 getRightSubformula().substitute(variable, formula));
  }
	
}
