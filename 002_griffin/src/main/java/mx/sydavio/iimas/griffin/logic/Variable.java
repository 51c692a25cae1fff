/*
 * A propositional variable identified only by its name: equality, hashing, ordering and printing
 * all use the name.
 */
package mx.sydavio.iimas.griffin.logic;

public class Variable implements Formula, Comparable<Variable> {

	private String name;

	public Variable(String name) {
		this.name = name;
	}

	public static Variable valueOf(String name) {
		return new Variable(name);
	}

	public String getName() {
		return name;
	}

	@Override
	public Formula substitute(Variable variable, Formula formula) {
		// Returns the replacement only for a variable with the same name, and otherwise itself
		// unchanged.
		return equals(variable) ? formula : this;
	}

	@Override
	public int compareTo(Variable other) {
		return name.compareTo(other.name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Variable && name.equals(((Variable) obj).name);
	}

	@Override
	public String toString() {
		return name;
	}
}
