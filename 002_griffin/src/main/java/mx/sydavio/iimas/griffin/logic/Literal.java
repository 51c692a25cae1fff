/*
 * Pairs a Variable with a polarity. Ordering compares the variable name first and the polarity
 * second, and equals and hashCode use the same two fields.
 */
package mx.sydavio.iimas.griffin.logic;

public class Literal implements Comparable<Literal> {

	public enum Type {
		POSITIVE, NEGATIVE
	}

	private Variable variable;
	private Type type;

	public Literal(Variable variable, Type type) {
		this.variable = variable;
		this.type = type;
	}

	/**
	 * Builds the plain formula directly, either the variable itself or its negation, without
	 * creating a Literal.
	 */
	public static Formula asFormula(Variable variable, boolean positive) {
		return positive ? variable : new Not(variable);
	}

	public Variable getVariable() {
		return variable;
	}

	public boolean isPositive() {
		return type == Type.POSITIVE;
	}

	@Override
	public int compareTo(Literal other) {
		int comparison = variable.compareTo(other.variable);
		// For the same variable, POSITIVE sorts before NEGATIVE, following the enum declaration
		// order.
		return comparison != 0 ? comparison : type.compareTo(other.type);
	}

	@Override
	public int hashCode() {
		return 31 * variable.hashCode() + type.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Literal && variable.equals(((Literal) obj).variable) && type == ((Literal) obj).type;
	}

	@Override
	public String toString() {
		return (isPositive() ? "" : Operator.NOT.getSymbol()) + variable;
	}
}
