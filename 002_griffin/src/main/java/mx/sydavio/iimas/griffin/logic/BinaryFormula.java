/*
 * Common base holding the left and right operands of two-place connectives. Both are set only in
 * the constructor, so a node keeps its operands.
 */
package mx.sydavio.iimas.griffin.logic;

public abstract class BinaryFormula implements BinaryOperation, Formula {
	
	private Formula leftSubformula;
	private Formula rightSubformula;
	
	public BinaryFormula(Formula leftSubformula, Formula rightSubformula) {
		this.leftSubformula = leftSubformula;
		this.rightSubformula = rightSubformula;
	}

	public Formula getLeftSubformula() {
		return leftSubformula;
	}

	public Formula getRightSubformula() {
		return rightSubformula;
	}
}
