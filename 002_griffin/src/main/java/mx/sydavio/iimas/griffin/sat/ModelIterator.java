/*
 * Enumerates the distinct models of a propositional formula with SAT4J. The constructor converts
 * the formula through a Tseitin CNF converter, picks the shared or a fresh light solver, and loads
 * the integer clauses. hasNext asks the solver for a model, buffers it in workingModel and blocks
 * it so later solves must differ, while next hands out the buffered model and clears the buffer.
 * Models are compared over their decoded literals and kept in a set, so a solver answer that
 * decodes to a model already seen is skipped.
 */
package mx.sydavio.iimas.griffin.sat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mx.sydavio.iimas.griffin.logic.Formula;
import mx.sydavio.iimas.griffin.logic.Literal;

import org.apache.log4j.Logger;
import org.sat4j.core.VecInt;
import org.sat4j.specs.ContradictionException;
import org.sat4j.specs.ISolver;
import org.sat4j.specs.TimeoutException;

public class ModelIterator implements AllSATSolver {
    
	private static final Logger log = Logger.getLogger(ModelIterator.class);

	/**
	 * Public mutable static read by initialiseSolver on every setup; 20 * 3600 gives 72000
	 * seconds.
	 */
	public static int TIMEOUT = 20 * (60 * 60); // Timeout in seconds

	TseitinCNFConverter cnfConverter;

	ClauseBlocker blocker;
	/**
	 * The CNF clauses of the formula, encoded as arrays of signed variable indices
	 */
	private int[][] cnfFormula;

	/**
	 * Null until the first search decides, true once a model is found, false when loading a clause
	 * fails or the first search finds nothing.
	 */
	Boolean satisfiable;

	/**
	 * Model found by hasNext but not yet returned by next; null means the next hasNext must
	 * search.
	 */
	PropositionalModel workingModel;

	/**
	 * The underlying SAT solver
	 */
	private ISolver solver;

	/**
	 * The set of models that the Iterator enumerates
	 */
	private Set<PropositionalModel> models;

	public ModelIterator(Formula formula, ClauseBlocker blocker) {
		this(formula, blocker, false);
	}
	
	public ModelIterator(Formula formula, ClauseBlocker blocker, boolean lightSolver) {
		if(log.isTraceEnabled())
			log.trace("Propositional sentence: " + formula);
		prepareFormula(formula);
		// With the default solver every iterator shares one ISolver, and initialiseSolver resets
		// it, clearing clauses loaded by an earlier iterator.
		solver = lightSolver ? AllSAT4j.getInstance().getNewSmallSolver() : AllSAT4j.getInstance().getSolver();
		this.blocker = blocker;
		initialiseSolver();
	}
	private void prepareFormula(Formula formula) {
		cnfConverter = new TseitinCNFConverter(formula);
		cnfFormula = cnfConverter.getCNFFormulaAsArray();
		// A fresh set per formula, so getCurrentCount restarts after resetSolver.
		models = new HashSet<>();
	}

	public ModelIterator(Formula formula) {
		this(formula, new DefaultModelBlocker());
	}

	public ModelIterator(Formula formula, boolean lightSolver) {
		this(formula, new DefaultModelBlocker(), lightSolver);
	}

	@SuppressWarnings("deprecation")
	private void initialiseSolver() {
		// Clearing both flags lets resetSolver reuse this object for a new formula.
		satisfiable = null;
		workingModel = null;
		solver.setTimeout(TIMEOUT);
		if(log.isTraceEnabled()) {
			log.trace("CNF Formula:" + cnfConverter.getCNFFormulaTree());
			log.trace("Encoded CNF Formula:" + Arrays.deepToString(cnfFormula));
		}
		solver.reset();

		for (int[] clause : cnfFormula) {
			try {
				solver.addClause(new VecInt(clause));
				if(log.isTraceEnabled()) {
					printClause(clause);
				}
			} catch (ContradictionException e) {
				// A clause rejected outright makes the instance unsatisfiable; loading stops and
				// hasNext then returns false at its first check.
				satisfiable = false;
				if(log.isTraceEnabled()) {
					printClause(clause);
				}
				log.debug(e.getCause() + " " + e.getMessage());
				log.debug("A trivial contradiction has been found, in other words, an unsatisfiable instance");
				return;
			}
		}
	}

	private void printClause(int[] clause) {
		log.info("clause: " + Arrays.toString(clause));
		for(int lit : clause) {
			log.info("original variable:" + cnfConverter.getDecodingMap().get(Math.abs(lit)));
		}
	}

	@Override
	public boolean hasNext() {
		boolean result;
		// First drop the impossible cases
		if (satisfiable != null && !satisfiable) {
			result = false;
		} else if (workingModel != null) { // A model already exists, proceed
			// A buffered model means repeated hasNext calls neither search again nor skip a model.
			result = true;
		} else {
			PropositionalModel model = getModel();
			if (model != null) { // A brand new model is accepted
				workingModel = model;
				satisfiable = true;
				if(log.isDebugEnabled())
					log.debug("Model found");
				if(log.isTraceEnabled())
					log.trace("Model: " + model);
				try {
					// Blocking at once keeps the next getModel call from returning this assignment
					// again.
					blocker.block(model, solver, cnfConverter.getCodingMap());
					result = true;
				} catch (ContradictionException ce) {
					// If the blocker throws, the model just found is still returned.
					result = true; // the model found stands; no other is left
				}
			} else {
				// A non-null flag here means models were found before, so this is the end of
				// enumeration, not an unsatisfiable instance.
				if(satisfiable != null && log.isDebugEnabled()) {
					log.debug("No more models");
					log.debug("Number of models found: " + models.size());
				}
				result = false;
			}
		}
		// Only a first search that finds nothing marks the instance unsatisfiable.
		if (!result && satisfiable == null) {
			satisfiable = false;
			log.debug("Unsatisfiable instance");
		}
		return result;
	}
	
	@Override
	public PropositionalModel next() {
		// hasNext fills workingModel when it returns true, so next works without a prior hasNext
		// call.
		if(workingModel == null && !hasNext())
			throw new IllegalStateException("There is no next model");		
		PropositionalModel model = workingModel;
		// Clearing the buffer makes the following hasNext search for a fresh model.
		workingModel = null;
		return model;
	}
	

	private PropositionalModel getModel() {
		PropositionalModel model = null;

		try {
			while (solver.isSatisfiable()) {
				model = new PropositionalModel(solver.model(), cnfConverter);
				if(log.isTraceEnabled())
					log.trace("candidate model: " + model);
				// A candidate decoding to an already seen model, for example one differing only in
				// variables missing from the decoding map, is discarded and the solver is queried
				// again.
				if(!models.contains(model)) { // model accepted but logging relevant info
					log.debug("candidate model accepted");
					models.add(model);
					break;
				}
				if (log.isTraceEnabled()) {
					log.trace("rejecting equisatisfiable model");
				}
				model = null; // model rejected
			}
		} catch (TimeoutException e) {
			log.error("Timeout has been reached");
			// The timeout surfaces unchecked, so hasNext can throw RuntimeException after TIMEOUT
			// seconds.
			throw new RuntimeException(e);
		}
		return model;
	}
	
	/**
	 * Makes the model set and solver be reset as if never used before
	 * 
	 * @param formula
	 *            the propositional formula from which the models are to be
	 *            computed
	 */
	public void resetSolver(Formula formula) {
		// The solver object is kept; only the converted formula, the seen models and the loaded
		// clauses are replaced.
		prepareFormula(formula);
		initialiseSolver();
	}
	
	@Override
	public void remove() {
		throw new UnsupportedOperationException("Removing last model from set is now allowed");
	}


	@Override
	public int getCurrentCount() {
		// Counts distinct models accepted so far, including one buffered but not yet returned by
		// next.
		return models.size();
	}
	

	@Override
	public void blockAssignment(List<Literal> literals) throws ContradictionException {
		if(log.isTraceEnabled())
			log.trace("literals to block: " + literals);
		// Lets callers exclude further assignments, such as partial ones, besides those hasNext
		// blocks itself.
		blocker.block(literals, solver, cnfConverter.getCodingMap());
	}

}
