/*
 * Builds the name mappings that pair each gene's current-state variable with its next-state copy.
 * prime makes that copy by appending SEPARATOR and SUFFIX to the name. getForwardMap and
 * getBackwardMap walk the network's genes and return mutually inverse maps.
 * getSteadyStateCondition conjoins, for each transition rule, an equality between that gene's
 * next-state and current-state variables.
 */
package mx.sydavio.iimas.griffin.grn.util;

import java.util.HashMap;
import java.util.Map;

import mx.sydavio.iimas.griffin.grn.BooleanGeneRegulatoryNetwork;
import mx.sydavio.iimas.griffin.grn.Gene;
import mx.sydavio.iimas.griffin.grn.StateTransitionRule;
import mx.sydavio.iimas.griffin.logic.Equality;
import mx.sydavio.iimas.griffin.logic.Formula;
import mx.sydavio.iimas.griffin.logic.Variable;
import mx.sydavio.iimas.griffin.logic.util.FormulaUtil;

import org.apache.log4j.Logger;

public abstract class TransitionRelation {

  protected static final Logger log = Logger.getLogger(TransitionRelation.class);
  				
  /** A suffix to differentiate names of "next-state" variables: */
	protected static final String SUFFIX = "P";
	
	/** A symbol to separate the names of "next-state" variables: */
	protected static final String SEPARATOR = "__";
	
	protected static final String STEADY_STATE_VAR_NAME = SEPARATOR + "steady";

	/**
	 * Keys are current-state variables and values their primed copies; for example, gene "x" maps
	 * x to x__P. Genes sharing a name collapse into a single entry.
	 */
	public static Map<Variable, Variable> getForwardMap(BooleanGeneRegulatoryNetwork network) {
		Map<Variable, Variable> forwardMap = new HashMap<>();
		for (Gene gene : network.getGenes()) {
			Variable variable = new Variable(gene.getName());
			forwardMap.put(variable, prime(variable));
		}
		// The guard avoids building the map's string when debug logging is off.
		if (log.isDebugEnabled())
			log.debug("forward map: " + forwardMap);
		return forwardMap;
	}
	
	/**
	 * Inverse of getForwardMap, turning x__P back into x so next-state formulas can be renamed to
	 * current-state ones.
	 */
	public static Map<Variable, Variable> getBackwardMap(BooleanGeneRegulatoryNetwork network) {
		Map<Variable, Variable> backwardMap = new HashMap<>();
		for (Gene gene : network.getGenes()) {
			Variable variable = new Variable(gene.getName());
			backwardMap.put(prime(variable), variable);
		}
		if (log.isDebugEnabled())
			log.debug("backward map: " + backwardMap);
		return backwardMap;
	}
	
	/**
	 * Returns null when the network has no transition rules, because formula starts as null and
	 * the loop never runs.
	 */
	private static Formula getSteadyStateCondition(BooleanGeneRegulatoryNetwork network) {
		Formula formula = null;
		for (StateTransitionRule rule : network.getTransitionRules()) {
			Variable variable = new Variable(rule.getGene().getName());
			formula = FormulaUtil.consolidateAnd(formula, new Equality(prime(variable), variable));
		}
		return formula;
	}
	
	/**
	 * Return a new 'next-state' version of the given variable.
	 */	
	public static Variable prime(Variable variable) {
		// For a variable named "x" this gives "x__P".
		return new Variable(variable.getName() + SEPARATOR + SUFFIX);
	}

}
