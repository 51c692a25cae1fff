/*
 * Collects what a specification says of the networks sought: genes, interactions, required and
 * prohibited states, pairs, cycles, mutant experiments, update rules and search options. The
 * constructor sets the genes, steady states and pairs; the rest are filled in through setters and
 * the two add methods. Only the mutant experiments and update rules start as empty collections;
 * every other reference stays null, each boolean false and each int 0 until set.
 */
package mx.sydavio.iimas.griffin.grn.explorer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import mx.sydavio.iimas.griffin.grn.BooleanNetworkState;
import mx.sydavio.iimas.griffin.grn.BooleanNetworkStateTrajectory;
import mx.sydavio.iimas.griffin.grn.Gene;
import mx.sydavio.iimas.griffin.grn.GeneInteraction;
import mx.sydavio.iimas.griffin.grn.InputOutputStatePair;
import mx.sydavio.iimas.griffin.grn.MutantExperiment;
import mx.sydavio.iimas.griffin.grn.StateTransitionRule;
import mx.sydavio.iimas.griffin.grn.explorer.topology.TopologyIteratorType;
import mx.sydavio.iimas.griffin.grn.explorer.util.GeneOrder;
import mx.sydavio.iimas.griffin.math.Interval;

/**
 * What a specification file says of the networks sought: genes, interactions,
 * the states they must reach and the options of the search.
 */
public class GeneRegulationSpecification {

	/**
	 * Gene order as given; states built against this list map position i to its i-th gene.
	 */
	private List<Gene> genes;
	private GeneOrder geneOrdering;
	private Set<GeneInteraction> geneInteractions;
	/**
	 * Set by the constructor and replaceable later through setSteadyStates.
	 */
	private Set<BooleanNetworkState> steadyStates;
	/**
	 * Null until setProhibitedStableStates is called, and its getter returns null until then.
	 */
	private Set<BooleanNetworkState> prohibitedStableStates;
	private Set<InputOutputStatePair> inputOutputPairs;
	private Set<BooleanNetworkStateTrajectory> cycles;
	private Set<BooleanNetworkState> subspaces;
	/**
	 * A TreeSet ordered by MutantExperiment's text, so an experiment that prints like one already
	 * held is not added again.
	 */
	private Set<MutantExperiment> mutantExperiments = new TreeSet<>();
	/**
	 * A plain list: rules keep the order they were added in, and a second rule for the same gene
	 * is kept too.
	 */
	private List<StateTransitionRule> stateTransitionRules = new ArrayList<>();
	private boolean exactRegulations;
	private boolean additionalCycles;
	private boolean additionalSteadyStates;
	private boolean ambiguityNotAllowed;
	private boolean blockSteadyAPosteriori;
	private boolean divideQueryByTopology;
	/**
	 * Zero until setLimitToNumberOfNetworks is called.
	 */
	private int limitToNumberOfNetworks;
	private TopologyIteratorType topologyIteratorType;
	/**
	 * Null unless setTopologyRange is called.
	 */
	private Interval<Integer> topologyRange;
	private int topologicalDistanceRadius;

	/**
	 * Only these three are taken here; cycles, interactions and the other sets stay null until
	 * their setters run.
	 */
	public GeneRegulationSpecification(List<Gene> genes, Set<BooleanNetworkState> steadyStates,
			Set<InputOutputStatePair> inputOutputPairs) {
		this.genes = genes;
		this.steadyStates = steadyStates;
		this.inputOutputPairs = inputOutputPairs;
	}

	public List<Gene> getGenes() {
		return genes;
	}

	public Set<GeneInteraction> getGeneInteractions() {
		// Null until setGeneInteractions has been called.
		return geneInteractions;
	}

	public Set<BooleanNetworkState> getProhibitedStableStates() {
		return prohibitedStableStates;
	}

	public Set<InputOutputStatePair> getInputOutputPairs() {
		return inputOutputPairs;
	}

	public Set<BooleanNetworkStateTrajectory> getCycles() {
		// Null until setCycles has been called.
		return cycles;
	}

	public Set<MutantExperiment> getMutantExperiments() {
		// Returns the live set, so experiments a caller adds here go into this specification.
		return mutantExperiments;
	}

	public List<StateTransitionRule> getStateTransitionRules() {
		// Returns the live list that addStateTransitionRules appends to; a network built from it
		// sorts its own copy by gene name.
		return stateTransitionRules;
	}

	public void setGeneOrdering(GeneOrder geneOrdering) {
		this.geneOrdering = geneOrdering;
	}

	public void setGeneInteractions(Set<GeneInteraction> geneInteractions) {
		// Keeps the given set itself, so later changes to it by the caller show through this
		// object.
		this.geneInteractions = geneInteractions;
	}

	public void setSteadyStates(Set<BooleanNetworkState> steadyStates) {
		this.steadyStates = steadyStates;
	}

	public void setInputOutputPairs(Set<InputOutputStatePair> inputOutputPairs) {
		this.inputOutputPairs = inputOutputPairs;
	}

	public void setProhibitedStableStates(Set<BooleanNetworkState> prohibitedStableStates) {
		this.prohibitedStableStates = prohibitedStableStates;
	}

	public void setCycles(Set<BooleanNetworkStateTrajectory> cycles) {
		this.cycles = cycles;
	}

	public void setSubspaces(Set<BooleanNetworkState> subspaces) {
		this.subspaces = subspaces;
	}

	public void setExactRegulations(boolean exactRegulations) {
		this.exactRegulations = exactRegulations;
	}

	public void setAdditionalCycles(boolean additionalCycles) {
		this.additionalCycles = additionalCycles;
	}

	public void setAdditionalSteadyStates(boolean additionalSteadyStates) {
		this.additionalSteadyStates = additionalSteadyStates;
	}

	public void setAmbiguityNotAllowed(boolean ambiguityNotAllowed) {
		this.ambiguityNotAllowed = ambiguityNotAllowed;
	}

	public void setBlockSteadyAPosteriori(boolean blockSteadyAPosteriori) {
		this.blockSteadyAPosteriori = blockSteadyAPosteriori;
	}

	public void setDivideQueryByTopology(boolean divideQueryByTopology) {
		this.divideQueryByTopology = divideQueryByTopology;
	}

	public void setLimitToNumberOfNetworks(int limitToNumberOfNetworks) {
		this.limitToNumberOfNetworks = limitToNumberOfNetworks;
	}

	public void setTopologyIteratorType(TopologyIteratorType topologyIteratorType) {
		this.topologyIteratorType = topologyIteratorType;
	}

	public void setTopologyRange(Interval<Integer> topologyRange) {
		this.topologyRange = topologyRange;
	}

	public void setTopologicalDistanceRadius(int topologicalDistanceRadius) {
		this.topologicalDistanceRadius = topologicalDistanceRadius;
	}

	public void addMutantExperiment(MutantExperiment experiment) {
		// Goes through the TreeSet's text comparison; a duplicate is silently dropped.
		mutantExperiments.add(experiment);
	}

	public void addStateTransitionRules(StateTransitionRule rule) {
		// Appends without checking whether that gene already has a rule.
		stateTransitionRules.add(rule);
	}

	@Override
	public String toString() {
		// The platform line separator, so the text differs between systems; unset fields print as
		// null, false or 0.
		String separator = System.lineSeparator();
		return "genes: " + genes + separator + "gene ordering: " + geneOrdering + separator + "interactions: "
				+ geneInteractions + separator + "steady states: " + steadyStates + separator
				+ "prohibited stable states: " + prohibitedStableStates + separator + "input-output pairs: "
				+ inputOutputPairs + separator + "cycles: " + cycles + separator + "subspaces: " + subspaces
				+ separator + "mutant experiments: " + mutantExperiments + separator + "update rules: "
				+ stateTransitionRules + separator + "exact regulations: " + exactRegulations + separator
				+ "additional cycles: " + additionalCycles + separator + "additional steady states: "
				+ additionalSteadyStates + separator + "ambiguity not allowed: " + ambiguityNotAllowed + separator
				+ "block steady states a posteriori: " + blockSteadyAPosteriori + separator
				+ "divide query by topology: " + divideQueryByTopology + separator + "limit of networks: "
				+ limitToNumberOfNetworks + separator + "topology iterator: " + topologyIteratorType + separator
				+ "topology range: " + topologyRange + separator + "topological distance radius: "
				+ topologicalDistanceRadius;
	}
}
