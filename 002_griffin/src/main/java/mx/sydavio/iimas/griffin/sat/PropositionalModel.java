/*
 * Decodes a solver's signed-integer model into sorted literals over variables the converter can
 * decode, with a lookup from each variable to its literal. Equality and hashing use only the
 * sorted literal list, so two solver models agreeing on every decoded variable are equal, which is
 * what lets the model iterator drop duplicates.
 */
package mx.sydavio.iimas.griffin.sat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mx.sydavio.iimas.griffin.logic.Literal;
import mx.sydavio.iimas.griffin.logic.Variable;

public class PropositionalModel {
	
	private Map<Variable, Literal> variableMap;

	private List<Literal> literals;
	
	public PropositionalModel(int[] model, CNFConverter converter) {
		// Capacity of twice the model length keeps every entry below the default load factor.
		variableMap = new HashMap<>(model.length << 1);
		List<Literal> literals = new ArrayList<>();
		Map<Integer, Variable> dmap = converter.getDecodingMap();
		for(int i : model) {
			Variable var = dmap.get(i > 0 ? i : -i);
			if(var == null)
				break;
			Literal l =new Literal(var, i > 0 ? Literal.Type.POSITIVE : Literal.Type.NEGATIVE);
			literals.add(l);
			variableMap.put(var, l);
		}
		// Sorting by Literal's natural order makes the list, and so equals and hashCode,
		// independent of the order the solver reports its values.
		Collections.sort(literals);
		this.literals = literals;
	}
	
	public List<Literal> getLiterals() {
		return literals;
	}
	
	public Literal getLiteral(Variable variable) {
		
		return variableMap.get(variable);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result	+ ((literals == null) ? 0 : literals.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PropositionalModel other = (PropositionalModel) obj;
		if (literals == null) {
			if (other.literals != null)
				return false;
		} else if (!literals.equals(other.literals))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PropositionalModel [literals=" + literals + "]";
	}

}
