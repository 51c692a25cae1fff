/*
 * Blocks an assignment by adding to the solver the clause of each literal's negation, so any later
 * model must differ from it in at least one of those variables.
 */
package mx.sydavio.iimas.griffin.sat;

import java.util.List;
import java.util.Map;

import mx.sydavio.iimas.griffin.logic.Literal;
import mx.sydavio.iimas.griffin.logic.Variable;

import org.apache.log4j.Logger;
import org.sat4j.core.VecInt;
import org.sat4j.specs.ContradictionException;
import org.sat4j.specs.ISolver;

public class DefaultModelBlocker implements ClauseBlocker {
	
	private static final Logger log = Logger.getLogger(ClauseBlocker.class);
	
	@Override
	public void block(PropositionalModel model, ISolver solver, Map<Variable, Integer> codingMap) throws ContradictionException {
		block(model.getLiterals(), solver, codingMap);
	}

	@Override
	public void block(List<Literal> literals, ISolver solver,
			Map<Variable, Integer> codingMap) 
	throws ContradictionException {
		int[] clause = new int[literals.size()];
		int i = 0;
		for(Literal literal : literals) {
			// A positive literal on a variable coded 3 becomes -3, a negative one becomes +3; a
			// variable absent from codingMap makes the unboxing throw NullPointerException.
			clause[i++] = 
					codingMap.get(literal.getVariable()) * (literal.isPositive() ? -1 : +1);
		}
		try {
			solver.addClause(new VecInt(clause));

		} catch (ContradictionException ce) {
			// A contradiction means the clause leaves no models; it is logged and absorbed, so
			// this method never passes the declared exception on.
			log.info("A contradiction in the blocking clause, no more models are to be found");
		}
	}	
}
