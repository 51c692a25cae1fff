/*
 * Decodes an integer into a truth assignment: the first variable takes the highest of the low
 * variables.size() bits and the last variable takes bit 0.
 */
package mx.sydavio.iimas.griffin.logic.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mx.sydavio.iimas.griffin.logic.Interpretation;
import mx.sydavio.iimas.griffin.logic.Variable;

public class InterpretationUtil {
    
    /**
     * The set's iteration order fixes which variable gets which bit; a SortedSet gives ascending
     * order.
     */
    public static Interpretation valueOf(int binaryEncoded, Set<Variable> variables) {
	return valueOf(binaryEncoded, new ArrayList<>(variables));
    }

    public static Interpretation valueOf(int binaryEncoded, List<Variable> variables) {
	Interpretation interpretation = new Interpretation();
	// Subtraction binds tighter than the shift, so with three variables the mask starts at 4, and
	// 5 (binary 101) gives true, false, true.
	int position = 1 << variables.size() - 1;
	for (Variable variable : variables) {
	    interpretation.assign(variable, (position & binaryEncoded) != 0);
	    position >>>= 1;
	}
	return interpretation;
    }
}
