/*
 * Estimates how likely a Boolean gene network is to end up in each attractor when genes mutate at
 * random. The constructor finds the attractor basins. For each attractor it then builds spherical
 * clouds: BDD sets of the states reached by flipping exactly k of that attractor's variables,
 * encoded over current and primed copies. Each move from one basin to another is weighted by
 * binomial terms on the clouds' overlap with the target basin, which gives a row-stochastic
 * matrix. Raising that matrix to ever higher powers until it stops changing yields each basin's
 * long-run share, returned as its resilience.
 */
package mx.edu.caldalor.mcc.resilience;

import com.juliasoft.beedeedee.bdd.Assignment;
import com.juliasoft.beedeedee.bdd.BDD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import mx.sydavio.iimas.griffin.bdd.BDDModule;
import mx.sydavio.iimas.griffin.bdd.QueryableAssignment;
import mx.sydavio.iimas.griffin.grn.BooleanGeneRegulatoryNetwork;
import mx.sydavio.iimas.griffin.grn.SynchronousAttractorBasin;
import mx.sydavio.iimas.griffin.grn.util.SynchronousSteadyStateAnalyzer;
import mx.sydavio.iimas.griffin.logic.Equality;
import mx.sydavio.iimas.griffin.logic.Formula;
import mx.sydavio.iimas.griffin.logic.Not;
import mx.sydavio.iimas.griffin.logic.Variable;
import mx.sydavio.iimas.griffin.logic.util.FormulaUtil;
import mx.sydavio.iimas.griffin.math.Combinations;

import org.apache.log4j.Logger;
import org.ejml.alg.dense.decomposition.eig.SwitchingEigenDecomposition;
import org.ejml.data.DenseMatrix64F;
import org.ejml.equation.Equation;
import org.ejml.simple.SimpleMatrix;

public class ResilienceAnalyzer {
	private final static Logger log = Logger.getLogger(ResilienceAnalyzer.class);

	/**
	 * Appended to a gene name to form its primed copy, which stands for the variable after
	 * mutation.
	 */
	private final static String SUFIX = "___P___";

	private final static String CURRENT_VARS = "___CURRENT__VARS___";

	private final static String PRIMED_VARS = "___PRIMED___VARS___";

	/**
	 * The mutation relation for k flips is stored in the module under this prefix followed by k.
	 */
	private final static String MUT_PREFIX = "___SPHERICAL_MUT___";

	double mutationProbability;

	BDDModule module;

	SynchronousSteadyStateAnalyzer analyzer;

	BooleanGeneRegulatoryNetwork network;

	/**
	 * currentVars, primed, both conjunctions and both encoded maps are rebuilt by computeVarDomain
	 * for one attractor at a time, so they describe whichever attractor was processed last.
	 */
	List<Variable> currentVars;

	Map<Variable, Variable> primed;

	BDD currentVarsConjunction;

	BDD primedVarsConjunction;

	protected Map<Integer, Integer> forwardMap;

	/**
	 * Encoded renaming from primed variables back to their current variables, used to turn a
	 * mutation image into current-state terms.
	 */
	protected Map<Integer, Integer> backwardMap;

	private List<SynchronousAttractorBasin> basins;

	private Map<SynchronousAttractorBasin, List<BDD>> envelopes;

	private Map<SynchronousAttractorBasin, List<BDD>> sphericalClouds;

	/**
	 * Row i holds the probability of moving from basin i to each basin j after one mutation event;
	 * each row sums to 1.
	 */
	private double[][] instantaneousProbabilities;

	/**
	 * Steady-state probability per basin, indexed in the same order as basins.
	 */
	private double[] resiliences;

	/**
	 * Bound on the largest entry change between successive matrix powers that counts as converged.
	 */
	private double errorTolerance = 1e-6;

	public ResilienceAnalyzer(BooleanGeneRegulatoryNetwork network, double mutationProbability, double errorTolerance) {
		this(network, mutationProbability);
		this.errorTolerance = errorTolerance;
	}

	public ResilienceAnalyzer(BooleanGeneRegulatoryNetwork network, double mutationProbability) {
		this.network = network;
		this.mutationProbability = mutationProbability;
		computeSteadyStateDynamics();
		// With a single basin the chain is trivial: the matrix is [[1]] and resiliences shares its
		// only row, so that basin gets resilience 1 and no clouds are built.
		if (basins.size() == 1) {
			instantaneousProbabilities = new double[][] { { 1 } };
			resiliences = instantaneousProbabilities[0];
		} else {
			// The order matters: clouds must exist before transition probabilities, and those must
			// exist before the steady state.
			computeSphericalClouds();
			computeInstantaneousProbabilities();
			computeSteadyStateProbabilities();
		}

	}

	private void computeSteadyStateProbabilities() {
		SimpleMatrix T = new SimpleMatrix(instantaneousProbabilities);
		int n = T.numRows(); 
		double power = 1000;
		SimpleMatrix Tinfp = T.copy();
		SimpleMatrix Tinf;
		double error;
		// Powers run 1000, 10000, 100000 and so on, until the largest entrywise change from the
		// previous power is within errorTolerance. Tinfp starts as T itself, so the first
		// comparison is against the one-step matrix.
		do {
			Tinf = power(T, power);
			power *= 10;
			error = Tinf.minus(Tinfp).elementMaxAbs();
			Tinfp = Tinf;
		} while (error > errorTolerance);
		// the steady state probabilities dont have a closed form since the
		// system of equations is linearly dependent. However we assume that
		// after a big number of steps, all rows of the matrix are equal
		resiliences = new double[n];
		// Only row 0 is read, since all rows are taken to have converged to the same distribution.
		// The last entry is 1 minus the others so that the vector sums to 1: for n=3 with row 0
		// starting 0.2, 0.5, the result is 0.2, 0.5, 0.3.
		for (int i = 0; i < n - 1; i++) {
			resiliences[i] = Tinf.get(0, i);
		}

		double cumsum = 0;
		for (int i = 0; i < n - 1; i++)
			cumsum += resiliences[i];
		resiliences[n - 1] = 1 - cumsum;
		if (log.isDebugEnabled()) {
			log.debug("T=" + T);
			log.debug("Tinf=" + Tinf);
			log.debug("error=" + error);
		}
	}

	/**
	 * Computes A^p as V·diag(λ^p)·V⁻¹ from an eigendecomposition, using only the real parts of the
	 * eigenvalues. If an eigenvector is unavailable or the result has a negative entry, it falls
	 * back to repeated multiplication with p rounded to an integer.
	 */
	@SuppressWarnings("restriction")
	private SimpleMatrix power(SimpleMatrix A, double p) {
		int n = A.numRows();
		// The true flag requests eigenvectors, which are copied below into V column by column.
		SwitchingEigenDecomposition sed = new SwitchingEigenDecomposition(n, true, 1e-6);
		sed.decompose(A.getMatrix());
		Equation eq = new Equation();
		SimpleMatrix V = A.copy();
		SimpleMatrix R = A.copy();
		eq.alias(V, "V");
		for (int i = 0; i < n; i++) {
			DenseMatrix64F column = sed.getEigenVector(i);
			if (log.isDebugEnabled()) {
				log.debug("extracting eigenvalue with index:" + i);
				log.debug("column: " + column);
			}
			// A null eigenvector is treated as a sign of complex eigenvalues, where the real-only
			// diagonal form would not apply.
			if (column == null) {
				log.info("Iterative computation of power matrix because of complex eigenvalues");
				return computeIteratedPower(A, (int) Math.round(p));
			}
			eq.alias(column, "column");
			eq.process("V(:," + i + ")=column");
		}
		DenseMatrix64F lambda = new DenseMatrix64F(n, n);
		if (log.isDebugEnabled())
			log.debug("V=" + V);
		for (int i = 0; i < n; i++) {
			if (log.isDebugEnabled()) {
				log.debug("eigenvalue [" + i + "]=" + sed.getEigenvalue(i));
			}
			lambda.set(i, i, Math.pow(sed.getEigenvalue(i).getReal(), p));
		}
		if (log.isDebugEnabled())
			log.debug("lambda^" + p + "=" + lambda);
		eq.alias(lambda, "lambda");
		eq.alias(R, "R");
		eq.process("R = V*lambda*inv(V)");
		if (log.isDebugEnabled())
			log.debug("R=" + eq.lookupMatrix("R"));
		// No power of a stochastic matrix has negative entries, so any negative value rejects the
		// eigen route.
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				if (R.get(i, j) < 0) {
					log.warn("negative entry [" + R.get(i, j)
							+ "] in power of stochastic matrix, recomputing iteratively...");
					return computeIteratedPower(A, (int) Math.round(p));
				}
			}
		}
		return R;
	}

	/**
	 * Multiplies a copy of A by A p-1 times: p=1 returns a copy of A, p=3 returns A·A·A, and p=0
	 * yields an all-zero matrix.
	 */
	private SimpleMatrix computeIteratedPower(SimpleMatrix A, int p) {
		SimpleMatrix Ap;
		if (p == 0) {
			Ap = new SimpleMatrix(new double[A.numRows()][A.numCols()]);
		} else {
			Ap = A.copy();
		}

		for (int i = 1; i < p; i++) {
			Ap = Ap.mult(A);
		}
		return Ap;
	}

	/**
	 * Runs the library's synchronous steady-state analysis once; the basins and the BDD module
	 * come from it, and every later BDD is built in that module.
	 */
	private void computeSteadyStateDynamics() {
		analyzer = new SynchronousSteadyStateAnalyzer(network);
		basins = analyzer.getBasins();
		module = analyzer.getBDDModule();
		if (log.isDebugEnabled()) {
			log.debug(network);
			for (SynchronousAttractorBasin basin : basins) {
				log.debug("Attractor" + module.toString(basin.getAttractorBDD()));
				log.debug("Basin: " + module.toString(basin.getBasin()));
			}
		}
	}

	/**
	 * Fills the off-diagonal entries from computeTransitionProbability, then sets each diagonal
	 * entry to 1 minus the rest of its row. Off-diagonals of 0.05 and 0.02, for example, give a
	 * diagonal of 0.93.
	 */
	private void computeInstantaneousProbabilities() {
		int n = basins.size();
		instantaneousProbabilities = new double[n][n];
		for (int i = 0; i < n; i++) {
			double sum = 0;
			for (int j = 0; j < n; j++) {
				if (i != j) {
					instantaneousProbabilities[i][j] = computeTransitionProbability(basins.get(i), basins.get(j));
					sum += instantaneousProbabilities[i][j];
					if (log.isDebugEnabled())
						log.debug("P[" + j + "|" + i + "]=" + instantaneousProbabilities[i][j]);
				}
			}
			instantaneousProbabilities[i][i] = 1 - sum;
			if (log.isDebugEnabled())
				log.debug("P[" + i + "|" + i + "]=" + instantaneousProbabilities[i][i]);
		}
		if (log.isDebugEnabled()) {
			log.debug("Instantaneous transition probabilities: " + Arrays.deepToString(instantaneousProbabilities));
		}
	}

	/**
	 * Sums, for k from 1 to m (the attractor's variable count), the weight p^k(1-p)^(m-k) times
	 * the number of states in cloud k that lie in the target basin. With m=2 and p=0.1 the weights
	 * are 0.09 and 0.01. Cloud 0, the attractor itself, is skipped.
	 */
	private double computeTransitionProbability(SynchronousAttractorBasin source, SynchronousAttractorBasin target) {
		List<BDD> clouds = sphericalClouds.get(source);
		int n = clouds.size();
		double p = 0;
		for (int i = 1; i < n; i++) {
			BDD cloud = clouds.get(i);
			p += Math.pow(mutationProbability, i) * Math.pow((1 - mutationProbability), n - 1 - i)
					* count(cloud.and(target.getBasin()));
			if (log.isTraceEnabled())
				log.trace("probability after spherical cloud k=" + i + ", is: " + p);
		}
		return p;

	}

	/**
	 * Counts the states in a BDD. allSat yields partial assignments, and each one covers 2 to the
	 * power of the genes it leaves free; with 3 genes, an assignment fixing one gene adds 4.
	 */
	public double count(BDD set) {
		double count = 0;
		int n = network.getGenes().size();
		for (Assignment assignment : set.allSat()) {
			count += Math.pow(2, n - new QueryableAssignment(assignment, module).countAssignedVariables());
			if (log.isTraceEnabled()) {
				log.trace("assignment: " + new QueryableAssignment(assignment, module));
				log.trace("count: " + count);
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Size of state space:" + Math.pow(2, n));
			log.debug("Cardinality of set: " + count);
		}
		return count;

	}

	/**
	 * For each basin, rebuilds the variable domain from the attractor's support. It then stores
	 * the attractor as cloud 0, followed by clouds 1 to m, where cloud k is the attractor's image
	 * under the relation that flips exactly k variables.
	 */
	private void computeSphericalClouds() {
		sphericalClouds = new HashMap<SynchronousAttractorBasin, List<BDD>>();
		for (SynchronousAttractorBasin basin : basins) {
			List<BDD> cloudList = new ArrayList<BDD>();
			BDD attractor = basin.getAttractorBDD();
			// This must run before obtainMutationBDD and sphericalMutation, which read the domain
			// it sets for this attractor.
			computeVarDomain(attractor.varProfile());
			int n = currentVars.size();
			cloudList.add(attractor);
			for (int k = 1; k <= n; k++) {
				BDD mutation = obtainMutationBDD(k);
				cloudList.add(sphericalMutation(attractor, mutation));
			}
			sphericalClouds.put(basin, cloudList);
		}
		if (log.isDebugEnabled()) {
			log.debug("All basins and corresponding envelopes");
			for (SynchronousAttractorBasin basin : basins) {
				log.debug("Basin: " + module.toString(basin.getBasin()));
				log.debug("Attractor: " + module.toString(basin.getAttractorBDD()));
				log.debug("SphericalClouds: " + sphericalClouds.get(basin).stream().map(x -> module.toString(x))
						.collect(Collectors.joining("|")));
			}
		}
	}

	/**
	 * Builds layers by repeated single flips. Each new layer is the one-flip image of the previous
	 * one minus every state already covered, so layer d holds the states first reached after d
	 * flips; the loop stops when a layer is empty.
	 */
	protected void computeSphericalCloudEnvelopes() {
		envelopes = new HashMap<SynchronousAttractorBasin, List<BDD>>();
		for (SynchronousAttractorBasin basin : basins) {
			List<BDD> sphereList = new ArrayList<BDD>();
			BDD sphere = basin.getAttractorBDD();
			BDD covered = sphere.copy();
			computeVarDomain(covered.varProfile());

			while (!sphere.isZero()) {
				sphereList.add(sphere);
				BDD mutation = obtainMutationBDD();
				BDD mutatedSphere = sphericalMutation(sphere, mutation);
				if (log.isDebugEnabled()) {
					log.debug("Spherical cloud envelope: " + module.toString(sphere));
					log.debug("Covered: " + module.toString(covered));
				}
				sphere = mutatedSphere.and(covered.not());
				covered = covered.or(sphere);
			}
			envelopes.put(basin, sphereList);
		}
		if (log.isDebugEnabled()) {
			log.debug("All basins and corresponding envelopes");
			for (SynchronousAttractorBasin basin : basins) {
				log.debug("Basin: " + module.toString(basin.getBasin()));
				log.debug("Attractor: " + module.toString(basin.getAttractorBDD()));
				log.debug("Envelopes: " + envelopes.get(basin).stream().map(x -> module.toString(x))
						.collect(Collectors.joining("|")));
			}
		}
	}

	/**
	 * Keeps each variable with a nonzero profile entry and pairs it with a primed copy. It then
	 * stores the two conjunctions and the encoded forward and backward renaming maps.
	 */
	private void computeVarDomain(int[] profile) {
		List<Variable> variables = new ArrayList<Variable>();
		primed = new HashMap<Variable, Variable>();
		Map<Variable, Variable> primedInverse = new HashMap<Variable, Variable>();
		for (int i = 0; i < profile.length; i++) {
			if (profile[i] != 0) {
				Variable variable = new Variable(module.decodeID(i));
				Variable primedVar = new Variable(variable.getName() + SUFIX);
				variables.add(variable);
				primed.put(variable, primedVar);
				primedInverse.put(primedVar, variable);
				if (log.isDebugEnabled()) {
					log.debug("Var in attractor: " + variable);
				}
			}
		}
		currentVars = variables;
		currentVarsConjunction = getCurrentVars(variables);
		primedVarsConjunction = getPrimedVars(primed);
		backwardMap = module.encode(primedInverse);
		forwardMap = module.encode(primed);
	}

	/**
	 * Builds the relation in which exactly one variable's primed copy negates its current value
	 * and every other variable is unchanged.
	 */
	private BDD obtainMutationBDD() {
		Formula formula = null;
		for (Variable mut : currentVars) {
			Formula temp = null;
			for (Variable var : currentVars) {
				temp = FormulaUtil.consolidateAnd(temp,
						new Equality(var, mut.equals(var) ? new Not(primed.get(var)) : primed.get(var)));
			}
			formula = FormulaUtil.consolidateOr(formula, temp);
		}
		if (log.isDebugEnabled())
			log.debug(formula);
		module.set(formula, "spherical_mutation");
		return module.get("spherical_mutation");
	}

	/**
	 * For each k-subset, conjoins var = ¬var' for the chosen variables and var = var' for the
	 * rest, then ORs the subsets together. For a, b and k=1 this gives (a=¬a' ∧ b=b') ∨ (a=a' ∧
	 * b=¬b').
	 */
	private BDD obtainMutationBDD(int k) {
		Formula formula = null;
		int n = currentVars.size();
		Combinations combinations = new Combinations(n, k);
		while (combinations.hasNext()) {
			Set<Variable> mutatedVars = new HashSet<Variable>();
			for (int mutIndex : combinations.next()) {
				mutatedVars.add(currentVars.get(mutIndex));
			}
			Formula temp = null;
			for (Variable var : currentVars) {
				temp = FormulaUtil.consolidateAnd(temp,
						new Equality(var, mutatedVars.contains(var) ? new Not(primed.get(var)) : primed.get(var)));
			}
			formula = FormulaUtil.consolidateOr(formula, temp);
		}
		if (log.isDebugEnabled())
			log.debug(formula);
		module.set(formula, MUT_PREFIX + k);
		return module.get(MUT_PREFIX + k);
	}

	/**
	 * Takes the image of set under the mutation relation: conjoin the two, quantify away the
	 * current variables, then rename the primed variables back through backwardMap.
	 */
	public BDD sphericalMutation(BDD set, BDD mutation) {
		return module.$(module.$(module.$(mutation.and(set)).exist(currentVarsConjunction)).replace(backwardMap));
	}

	private BDD getCurrentVars(List<Variable> variables) {
		Formula formula = null;
		for (Variable variable : variables) {
			formula = FormulaUtil.consolidateAnd(formula, variable);
		}
		module.set(formula, CURRENT_VARS);
		return module.get(CURRENT_VARS);
	}

	private BDD getPrimedVars(Map<Variable, Variable> primed) {
		Formula formula = null;
		for (Variable variable : primed.values()) {
			formula = FormulaUtil.consolidateAnd(formula, variable);
		}
		module.set(formula, PRIMED_VARS);
		return module.get(PRIMED_VARS);
	}

	/**
	 * Builds a fresh map on every call, pairing each steady-state value with the basin at the same
	 * index.
	 */
	public Map<SynchronousAttractorBasin, Double> resiliences() {
		Map<SynchronousAttractorBasin, Double> resiliences = new HashMap<SynchronousAttractorBasin, Double>();
		for (int i = 0; i < this.resiliences.length; i++) {
			resiliences.put(basins.get(i), this.resiliences[i]);
		}
		return resiliences;
	}

	/**
	 * The matrix rows themselves go into the map, so a caller's changes to them show up inside
	 * this analyzer.
	 */
	public Map<SynchronousAttractorBasin, double[]> instantaneousResiliences() {
		Map<SynchronousAttractorBasin, double[]> resiliences = new HashMap<SynchronousAttractorBasin, double[]>();
		for (int i = 0; i < this.resiliences.length; i++) {
			resiliences.put(basins.get(i), this.instantaneousProbabilities[i]);
		}
		return resiliences;
	}

	public List<SynchronousAttractorBasin> getBasins() {
		return basins;
	}

	public BDDModule getBDDModule() {
		return this.module;
	}

}
