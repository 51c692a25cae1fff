package mx.sydavio.iimas.griffin.sat;

import java.util.Iterator;
import java.util.List;

import mx.sydavio.iimas.griffin.logic.Literal;

import org.sat4j.specs.ContradictionException;

/**
 * Enumerates the models of a formula. getCurrentCount gives the number of distinct models accepted
 * so far.
 */
public interface AllSATSolver extends Iterator<PropositionalModel> {
    
    int getCurrentCount();
    
    /**
     * Adds a constraint to the underlying SAT solver which blocks a given variable assignment to the variables 
     * @param literals the literals whose assignment is to be blocked
     */
    public void blockAssignment(List<Literal> literals) throws ContradictionException;
}
