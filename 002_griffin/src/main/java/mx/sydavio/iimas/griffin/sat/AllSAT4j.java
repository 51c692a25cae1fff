/*
 * Lazily created holder for SAT4J solvers wrapped in SAT4J's model iterator. getSolver hands one
 * shared solver to all callers, while getNewSmallSolver builds a fresh light solver on every call.
 */
package mx.sydavio.iimas.griffin.sat;

import org.apache.log4j.Logger;
import org.sat4j.minisat.SolverFactory;
import org.sat4j.specs.ISolver;

public class AllSAT4j {

    private static final Logger log = Logger.getLogger(AllSAT4j.class);
    
    private static AllSAT4j instance;
    
    private static ISolver solverInstance;
    
    private AllSAT4j() {
	super();
    }
    
    public static AllSAT4j getInstance() {
	if(instance == null) {
	    instance = new AllSAT4j();
	}
	return instance;
    }

    /**
     * Every caller receives the same solver object, so clauses added or a reset done through one
     * user affect all the others.
     */
    public ISolver getSolver() {
        if(solverInstance == null) {
	    solverInstance = new org.sat4j.tools.ModelIterator(
				SolverFactory.newDefault());
            log.debug(solverInstance);
        }
        return solverInstance;
    }
    
    public ISolver getNewSmallSolver() {
        ISolver solver = new org.sat4j.tools.ModelIterator(SolverFactory.instance().lightSolver());
        log.debug("solver:" + solver);
        return solver;
    }
}
