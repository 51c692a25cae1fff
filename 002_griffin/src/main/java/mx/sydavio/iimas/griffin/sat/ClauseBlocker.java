/*
 * Adds to a SAT solver a clause that excludes an assignment, given as a literal list or a model,
 * using codingMap to turn each variable into the solver's integer index.
 */
package mx.sydavio.iimas.griffin.sat;

import java.util.List;
import java.util.Map;

import mx.sydavio.iimas.griffin.logic.Literal;
import mx.sydavio.iimas.griffin.logic.Variable;

import org.sat4j.specs.ContradictionException;
import org.sat4j.specs.ISolver;

public interface ClauseBlocker {
	void block(List<Literal> model, ISolver solver, Map<Variable, Integer> codingMap) throws ContradictionException;
	void block(PropositionalModel model, ISolver solver, Map<Variable, Integer> codingMap) throws ContradictionException;
}
