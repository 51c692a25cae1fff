/*
 * Builds a BDD transition relation for synchronous updates of a Boolean gene network and uses it
 * to split the state space into attractors and their basins. The constructor declares a current
 * and a next-state copy of each gene variable and conjoins one next = formula equality per
 * transition rule. It also stores the conjunctions of all current and of all next variables, which
 * serve as quantification sets. image and preimage step the relation forwards and backwards,
 * renaming between the two copies with the encoded maps. computeBasins runs once at construction,
 * so getBasins returns finished results.
 */
package mx.sydavio.iimas.griffin.grn.util;

import com.juliasoft.beedeedee.bdd.BDD;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mx.sydavio.iimas.griffin.bdd.BDDModule;
import mx.sydavio.iimas.griffin.grn.BooleanGeneRegulatoryNetwork;
import mx.sydavio.iimas.griffin.grn.Gene;
import mx.sydavio.iimas.griffin.grn.StateTransitionRule;
import mx.sydavio.iimas.griffin.grn.SynchronousAttractorBasin;
import mx.sydavio.iimas.griffin.logic.BooleanConstant;
import mx.sydavio.iimas.griffin.logic.Equality;
import mx.sydavio.iimas.griffin.logic.Formula;
import mx.sydavio.iimas.griffin.logic.Variable;
import mx.sydavio.iimas.griffin.logic.util.FormulaUtil;

import org.apache.log4j.Logger;

/**
 * The attractors of the synchronous dynamics of a network, fixed points and
 * cycles alike, and their basins, found with BDD image and preimage steps on
 * the transition relation.
 */
public class SynchronousSteadyStateAnalyzer extends TransitionRelation {

	private static final Logger log = Logger.getLogger(SynchronousSteadyStateAnalyzer.class);

	private static final String RELATION_NAME = SEPARATOR + "synchronous_transition_relation";
	private static final String CURRENT_NAME = SEPARATOR + "current_variables";
	private static final String NEXT_NAME = SEPARATOR + "next_variables";

	private BDDModule module;
	private List<Variable> variables = new ArrayList<>();
	private BDD relation;
	private BDD currentVariables;
	private BDD nextVariables;
	private Map<Integer, Integer> forwardMap;
	private Map<Integer, Integer> backwardMap;
	private List<SynchronousAttractorBasin> basins = new ArrayList<>();

	public SynchronousSteadyStateAnalyzer(BooleanGeneRegulatoryNetwork network) {
		module = new BDDModule();
		Formula current = null;
		Formula next = null;
		for (Gene gene : network.getGenes()) {
			// current and next-state variables side by side keep the relation small
			Variable variable = new Variable(gene.getName());
			module.set(variable);
			module.set(prime(variable));
			variables.add(variable);
			current = FormulaUtil.consolidateAnd(current, variable);
			next = FormulaUtil.consolidateAnd(next, prime(variable));
		}
		Formula transition = null;
		// A gene with no rule gets no equality, so its next value is left unconstrained in the
		// relation.
		for (StateTransitionRule rule : network.getTransitionRules())
			transition = FormulaUtil.consolidateAnd(transition,
					new Equality(prime(new Variable(rule.getGene().getName())), rule.getFormula()));
		module.set(transition, RELATION_NAME);
		module.set(current, CURRENT_NAME);
		module.set(next, NEXT_NAME);
		relation = module.get(RELATION_NAME);
		currentVariables = module.get(CURRENT_NAME);
		nextVariables = module.get(NEXT_NAME);
		// forwardMap renames current variables to next-state ones and backwardMap does the
		// reverse, which is how preimage and image use them.
		forwardMap = module.encode(getForwardMap(network));
		backwardMap = module.encode(getBackwardMap(network));
		// Must run last, because it needs the relation, both variable sets and both maps.
		computeBasins();
	}

	private BDD image(BDD states) {
		// Conjoining with the relation and dropping the current variables leaves the successors
		// over next-state variables; renaming them back states the successors over current
		// variables, like the input.
		return module.$(module.$(states.and(relation).exist(currentVariables)).replace(backwardMap));
	}

	private BDD preimage(BDD states) {
		// The states are first renamed into next-state variables so the relation matches them as
		// successors; quantifying the next variables away leaves their predecessors.
		return module.$(module.$(states.replace(forwardMap)).and(relation).exist(nextVariables));
	}

	private void computeBasins() {
		// the states that keep a predecessor at every depth are those of the attractors
		BDD recurrent = module.getBooleanConstant(BooleanConstant.TRUE);
		BDD image = image(recurrent);
		while (!image.biimp(recurrent).isOne()) {
			recurrent = image;
			image = image(recurrent);
		}
		// Each round picks one recurrent state, takes its forward closure as one attractor and
		// that attractor's backward closure as its basin, then removes the attractor before the
		// next round.
		while (!recurrent.isZero()) {
			BDD attractor = reachable(pickState(recurrent), true);
			basins.add(new SynchronousAttractorBasin(attractor, reachable(attractor, false)));
			recurrent = recurrent.and(attractor.not());
			if (log.isDebugEnabled())
				log.debug("attractor: " + module.toString(attractor));
		}
	}

	/**
	 * The states reached from the given ones, forwards or backwards, the given ones included.
	 */
	private BDD reachable(BDD states, boolean forwards) {
		// Breadth-first closure: the frontier keeps only states not reached before, so the loop
		// ends once a step adds nothing new.
		BDD reached = states;
		BDD frontier = states;
		while (!frontier.isZero()) {
			frontier = (forwards ? image(frontier) : preimage(frontier)).and(reached.not());
			reached = reached.or(frontier);
		}
		return reached;
	}

	private BDD pickState(BDD states) {
		BDD state = module.getBooleanConstant(BooleanConstant.TRUE);
		// Fixes each variable in list order and prefers true whenever some state in the set still
		// agrees. For example, with states {01, 00} over A, B it takes A=0 and then B=1, giving
		// 01. computeBasins calls it only on a non-empty set.
		for (Variable variable : variables) {
			BDD positive = state.and(module.asBDD(variable));
			state = positive.and(states).isZero() ? state.and(module.asBDD(variable).not()) : positive;
		}
		return state;
	}

	public List<SynchronousAttractorBasin> getBasins() {
		return basins;
	}

	public BDDModule getBDDModule() {
		return module;
	}
}
