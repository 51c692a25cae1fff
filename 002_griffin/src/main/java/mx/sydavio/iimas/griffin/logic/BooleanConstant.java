/*
 * The Formula constants true and false. Substitution leaves them unchanged, and toString gives the
 * text the expression parser reads as a constant.
 */
package mx.sydavio.iimas.griffin.logic;

public enum BooleanConstant implements Formula {

	TRUE(true), FALSE(false);

	private boolean value;

	BooleanConstant(boolean value) {
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}

	@Override
	public Formula substitute(Variable variable, Formula formula) {
		return this;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
