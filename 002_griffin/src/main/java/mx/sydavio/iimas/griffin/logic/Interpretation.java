/*
 * Holds one truth value per variable in a hash map. It can render that assignment as a conjunction
 * of literals, as a list of literals, or fill it randomly.
 */
package mx.sydavio.iimas.griffin.logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * An interpretation function that returns one value (one boolean value) for every variable.
 */
public class Interpretation {

	@Override
	public String toString() {
		return assignment.toString();
	}
	
	/**
	 * Package-private, so it is reachable from the whole logic package. Assigning a variable twice
	 * keeps the last value.
	 */
	Map<Variable, Boolean> assignment;
	
	public Interpretation() {
		assignment = new HashMap<>();
	}
	
	public void assign(Variable variable, boolean value) {
		assignment.put(variable, value);
	}
	
	/**
	 * Returns null, not false, for a variable that was never assigned.
	 */
	public Boolean valueOf(Variable variable) {
		return assignment.get(variable);
	}
	
	/**
	 * For {a=true, b=false} this builds And(a, Not(b)), or the reverse order, since HashMap
	 * iteration order is not fixed. An empty assignment returns null.
	 */
	public Formula toTermFormula() {
		Formula formula = null;
		for (Map.Entry<Variable, Boolean> entry : assignment.entrySet()) {
			Formula literal = entry.getValue() ? entry.getKey() : new Not(entry.getKey());
			formula = formula == null ? literal : new And(formula, literal);
		}
		return formula;
	}
	
	public List<Literal> toListOfLiterals() {
		List<Literal> literals = new ArrayList<>();
		for (Map.Entry<Variable, Boolean> entry : assignment.entrySet()) {
			literals.add(new Literal(entry.getKey(), entry.getValue() ? Literal.Type.POSITIVE : Literal.Type.NEGATIVE));
		}
		return literals;
	}
	
	public static Interpretation random(Set<Variable> variables) {
		Interpretation interpretation = new Interpretation();
		// Uses a new unseeded Random on each call, so results are not reproducible.
		Random generator = new Random();
		for (Variable variable : variables) {
			interpretation.assign(variable, generator.nextBoolean());
		}
		return interpretation;
	}

}
