/*
 * Turns a gene-regulation specification text into a GeneRegulationSpecification. parse strips '#'
 * comments, splits the text into left=right assignments with obtainAssignments, and tests each
 * left side against the regex keys of AssignmentType, parsing the right side into local variables.
 * After the loop it merges known and, optionally, hypothetical regulations into one interaction
 * set and copies every collected value into the specification through its setters. The gene set
 * must be assigned first, because most value parsers need its gene lookup (getGeneOf) to read
 * states.
 */
package mx.sydavio.iimas.griffin.grn.explorer.io;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mx.sydavio.iimas.griffin.grn.BooleanNetworkState;
import mx.sydavio.iimas.griffin.grn.BooleanNetworkStateTrajectory;
import mx.sydavio.iimas.griffin.grn.GeneInteraction;
import mx.sydavio.iimas.griffin.grn.GeneInteractionType;
import mx.sydavio.iimas.griffin.grn.GeneRegulation;
import mx.sydavio.iimas.griffin.grn.GeneRegulation.Type;
import mx.sydavio.iimas.griffin.grn.InputOutputStatePair;
import mx.sydavio.iimas.griffin.grn.MutantExperiment;
import mx.sydavio.iimas.griffin.grn.StateTransitionRule;
import mx.sydavio.iimas.griffin.grn.explorer.GeneRegulationSpecification;
import mx.sydavio.iimas.griffin.grn.explorer.topology.TopologyIteratorType;
import mx.sydavio.iimas.griffin.grn.explorer.util.GeneOrder;
import mx.sydavio.iimas.griffin.logic.parser.ParseException;
import mx.sydavio.iimas.griffin.math.Interval;

import org.apache.log4j.Logger;

public class GeneRegulationFileParser {

	private static final Logger log = Logger.getLogger(GeneRegulationFileParser.class);
	/**
	 * Passed as the second argument of BooleanNetworkStateTrajectory so the calls say whether the
	 * state list closes into a cycle.
	 */
	private static final boolean CYCLIC = true;
	private static final boolean NON_CYCLIC = false;

	public static String removeComments(String input) {
		// Removes a '#' and the rest of its line, plus any whitespace before it; since \s also
		// matches line breaks, a whole comment line folds into the previous line, e.g. "gene_set =
		// a, b  # genes" becomes "gene_set = a, b".
		input = input.replaceAll("\\s*#.*", "");
		return input;
	}

	public static GeneRegulationSpecification parse(String input) {
		GeneRegulationSpecification specification = null;
		GeneListValue geneValues = null;
		GeneRegulationListValue knownRegulationValues = null;
		GeneRegulationListValue hypotheticalRegulationValues = null;
		GeneInteractionListValue interactionValues = null;
		BooleanNetworkStateSetValue booleanNetworkValue = null;
		List<InputOutputStatePair> trajectories = new ArrayList<InputOutputStatePair>();
		List<MutantExperiment> experiments = new ArrayList<MutantExperiment>();
		List<StateTransitionRule> rules = new ArrayList<StateTransitionRule>();
		Set<BooleanNetworkStateTrajectory> cyclicAttractors = new HashSet<BooleanNetworkStateTrajectory>();
		Set<BooleanNetworkState> subspaces = null;

		input = removeComments(input);
		int numberOfCycles = 0;
		int topologicalRadius = 0;
		// Stays -1 unless the limit key is given, and is passed to setLimitToNumberOfNetworks as
		// is.
		int limit = -1;
		Interval<Integer> range = null;
		boolean ambiguity = false;
		boolean cycles = false;
		boolean steady = false;
		// Holds the value read under the EXACT_REGULATIONS key; when true, hypothetical
		// regulations are added and setExactRegulations receives false.
		boolean hypotheses = true;
		boolean posteriori = false;
		boolean divide = false;
		boolean divideRange = false;
		boolean radiusSet = false;
		TopologyIteratorType iteratorType = null;

		if ( log.isTraceEnabled() ){
			log.trace("File without comments: " + System.lineSeparator() + input );
		}
		List<AssignmentStatement> assignments = obtainAssignments(input);

		// The list of assignments is iterated over and the right-hand side is parsed and interpreted according to the key at the left hand side
		for ( AssignmentStatement statement : assignments ){
			// Any other key before the gene set throws, so geneValues is non-null in every branch
			// below that calls getGeneOf.
			if ( geneValues == null && !statement.getLeft().matches(AssignmentType.GENE_SET.getKey()) )
				throw new ParseException("gene_set expected before: " + statement.getLeft().trim());
			// Each key is a regex matched against the whole left side. Keys that hold one value
			// (gene set, regulations, interactions, wild-type attractors, subspaces, flags) are
			// replaced by a later assignment, while mutants, trajectories, cycles, input/output
			// pairs and rules accumulate; a left side that matches no key is ignored.
			if ( statement.getLeft().matches(AssignmentType.GENE_SET.getKey()) ){
				geneValues = new GeneListValue( statement.getRight() );
			} else if (statement.getLeft().matches( AssignmentType.KNOWN_REGULATIONS.getKey() ) ) {
				knownRegulationValues = new GeneRegulationListValue( statement.getRight());
			} else if ( statement.getLeft().matches(AssignmentType.HYPOTHETICAL_REGULATIONS.getKey()) ){
				hypotheticalRegulationValues = new GeneRegulationListValue(statement.getRight());
			} else if (statement.getLeft().matches( AssignmentType.INTERACTIONS.getKey() ) ) {
				interactionValues = new GeneInteractionListValue( statement.getRight());
			} else if ( statement.getLeft().matches(AssignmentType.WILD_TYPE_FIXED_POINT_ATTRACTORS.getKey())) {
				booleanNetworkValue = new BooleanNetworkStateSetValue(statement.getRight(), geneValues.getGeneOf());
			} else if (statement.getLeft().matches(AssignmentType.MUTANT_FIXED_POINT_ATTRACTORS.getKey())) {
				// Unlike the other branches, the mutant parser gets the key and the value joined,
				// so the left side's text is parsed too.
				MutantExperimentSetValue mutant = new MutantExperimentSetValue(statement.getLeft()+statement.getRight(), geneValues.getGeneOf());
				experiments.add(mutant.getMutantExperiment());
			} else if ( statement.getLeft().matches(AssignmentType.TRAYECTORIES.getKey())){
				// The listed states become a non-cyclic trajectory whose consecutive state pairs
				// are added to the same list as explicit input/output pairs.
				trajectories.addAll( (new BooleanNetworkStateTrajectory(new BooleanNetworkStateSetValue( statement.getRight(), geneValues.getGeneOf()).getPositiveStatesAsList(), NON_CYCLIC) ).getTrajectory() );
			} else if ( statement.getLeft().matches(AssignmentType.CYCLE.getKey())){
				cyclicAttractors.add( new BooleanNetworkStateTrajectory(new BooleanNetworkStateSetValue( statement.getRight(), geneValues.getGeneOf()).getPositiveStatesAsList(), CYCLIC) );
				// Counts statements, not distinct cycles: a duplicate collapses in the HashSet but
				// still increments this, which only gates setCycles.
				numberOfCycles++;
			} else if ( statement.getLeft().matches(AssignmentType.INPUT_OUTPUT_PAIR.getKey())){
				trajectories.addAll( (new InputOutputPairsValue(statement.getRight(), geneValues.getGeneOf()).getInputOutputPairs()) );
			} else if ( statement.getLeft().matches( AssignmentType.SUBSPACES.getKey() ) ){
				subspaces = new BooleanNetworkStateSetValue(statement.getRight(), geneValues.getGeneOf()).getPositiveStates();
			} else if ( statement.getLeft().matches( AssignmentType.UPDATE_RULES.getKey() ) ) {
				rules.addAll( new UpdateRulesValue( statement.getRight(), geneValues.getGeneOf() ).getStateTransitionRules());
			} else if ( statement.getLeft().matches(AssignmentType.EXACT_REGULATIONS.getKey())) {
				hypotheses = Boolean.parseBoolean( statement.getRight().trim() );
			} else if ( statement.getLeft().matches(AssignmentType.ADDITIONAL_CYCLES.getKey())) {
				cycles = Boolean.parseBoolean( statement.getRight().trim() );
			} else if ( statement.getLeft().matches(AssignmentType.ADDITIONAL_STEADY.getKey())) {
				steady = Boolean.parseBoolean( statement.getRight().trim() );
			} else if ( statement.getLeft().matches(AssignmentType.AMBIGUITY.getKey()) ){
				ambiguity = Boolean.parseBoolean( statement.getRight().trim() );
			} else if ( statement.getLeft().matches(AssignmentType.BLOCK_STEADY_A_POSTERIORI.getKey()) ){
				posteriori = Boolean.parseBoolean( statement.getRight().trim() );
			} else if ( statement.getLeft().matches(AssignmentType.DIVIDE_QUERY_BY_TOPOLOGY.getKey()) ){
				divide = Boolean.parseBoolean( statement.getRight().trim() );
			} else if ( statement.getLeft().matches(AssignmentType.TOPOLOGY_RANGE.getKey()) ){
				range = parseDivideRange( statement.getRight() );
				// Marks that a range was read, since range stays null otherwise and is applied
				// only when this is set.
				divideRange = true;
			} else if ( statement.getLeft().matches(AssignmentType.TOPOLOGY_ITERATOR_TYPE.getKey()) ){
				iteratorType = parseIteratorType(statement.getRight());
			} else if ( statement.getLeft().matches(AssignmentType.TOPOLOGICAL_DISTANCE_RADIUS.getKey()) ){
				// A non-integer value throws NumberFormatException from parseInt.
				topologicalRadius = Integer.parseInt(statement.getRight().trim());
				radiusSet = true;
			} else if ( statement.getLeft().matches(AssignmentType.LIMIT_BOOLEAN_NETWORKS.getKey()) ){
				limit = Integer.parseInt(statement.getRight().trim());
			}
		}
		// Needed for input with no assignments at all, where the check inside the loop never runs.
		if ( geneValues == null )
			throw new ParseException("gene_set expected");
		Set<GeneInteraction> interactions = interactionValues != null? interactionValues.getInteractions() : new TreeSet<GeneInteraction>();
		log.debug(interactions);
		if ( log.isDebugEnabled() ){
			log.debug("adding known interactions to generalized interactions");
		}
		for ( GeneRegulation regulation : (knownRegulationValues != null? knownRegulationValues.getRegulations() :  new TreeSet<GeneRegulation>()) ){
			// Known regulations map to M types: negative gives MNPA with ambiguity, else MNU;
			// positive gives MPPA or MPU. E.g. with ambiguity false, "a -| b" becomes interaction
			// a, b, MNU.
			GeneInteractionType interactionType = (regulation.getType() == Type.NEGATIVE)? 
					(ambiguity? GeneInteractionType.MNPA : GeneInteractionType.MNU) : 
					(ambiguity? GeneInteractionType.MPPA : GeneInteractionType.MPU);
			GeneInteraction interaction = new GeneInteraction(regulation.getSource(), regulation.getTarget(), interactionType );
			interactions.add(interaction);
		}
		if ( hypotheses ){
			if ( log.isDebugEnabled() ){
				log.debug("adding hypotheses to generalized interactions");
			}
			for ( GeneRegulation regulation : (hypotheticalRegulationValues != null? hypotheticalRegulationValues.getRegulations() :  new TreeSet<GeneRegulation>()) ){
				// Hypothetical regulations map the same way to the O types (ONPA/ONU, OPPA/OPU).
				GeneInteractionType interactionType = (regulation.getType() == Type.NEGATIVE)?
						(ambiguity? GeneInteractionType.ONPA : GeneInteractionType.ONU) : 
						(ambiguity? GeneInteractionType.OPPA : GeneInteractionType.OPU);
						GeneInteraction interaction = new GeneInteraction(regulation.getSource(), regulation.getTarget(), interactionType );
						interactions.add(interaction);
			}
		}
		// Steady states and input/output pairs go into the constructor and again through the
		// setters below; the TreeSet drops pairs that compare equal.
		specification = new GeneRegulationSpecification(geneValues.getGenes(), booleanNetworkValue!=null?booleanNetworkValue.getPositiveStates() : new HashSet<BooleanNetworkState>(), new TreeSet<InputOutputStatePair>(trajectories) );
		specification.setGeneOrdering( new GeneOrder(geneValues.getGeneOf()));
		specification.setGeneInteractions(interactions);
		specification.setSteadyStates(booleanNetworkValue!=null? booleanNetworkValue.getPositiveStates() : new HashSet<BooleanNetworkState>());
		specification.setInputOutputPairs( new TreeSet<InputOutputStatePair>(trajectories) );
		// Negative states from the wild-type attractor value become the prohibited stable states.
		specification.setProhibitedStableStates(booleanNetworkValue!=null?booleanNetworkValue.getNegativeStates() : new HashSet<BooleanNetworkState>());
		specification.setExactRegulations(!hypotheses);
		specification.setAdditionalCycles( cycles );
		specification.setAdditionalSteadyStates(steady);
		specification.setAmbiguityNotAllowed( !ambiguity );
		specification.setBlockSteadyAPosteriori( posteriori );
		specification.setDivideQueryByTopology(divide);
		specification.setLimitToNumberOfNetworks(limit);
		if ( subspaces != null )
			specification.setSubspaces(subspaces);
		if ( numberOfCycles > 0 )
			specification.setCycles(cyclicAttractors);
		// Iterator type, range and radius are applied only when query division is on; the radius
		// also needs the RADIAL iterator and an explicit radius assignment. The iterator type may
		// be null if never assigned.
		if ( divide ){
			specification.setTopologyIteratorType(iteratorType);
			if (divideRange)
				specification.setTopologyRange(range);
			if ( iteratorType == TopologyIteratorType.RADIAL && radiusSet )
				specification.setTopologicalDistanceRadius(topologicalRadius);
		}
		// Mutant experiments and rules are added last, in the order they appeared in the text.
		for ( MutantExperiment experiment : experiments ){
			specification.addMutantExperiment( experiment);
		}
		for ( StateTransitionRule rule : rules ){
			specification.addStateTransitionRules(rule);
		}
		if ( log.isTraceEnabled() ){
			log.trace("Specification: " + specification );
		}
		return specification;
	}

	private static TopologyIteratorType parseIteratorType(String input) {
		// Matching is exact and case-sensitive on the trimmed text; anything else throws a
		// RuntimeException.
		if ( input.trim().equals(TopologyIteratorType.SEQUENTIAL.getKeyword() ) )
			return TopologyIteratorType.SEQUENTIAL;
		else if ( input.trim().equals( TopologyIteratorType.RADIAL.getKeyword() ) )
			return TopologyIteratorType.RADIAL;
		else if ( input.trim().equals( TopologyIteratorType.CUSTOM.getKeyword() ) )
			return TopologyIteratorType.CUSTOM;
		throw new RuntimeException("Unknown topology iterator type: " + input.trim() );
	}

	/**
	 * Parses the first two integers of a range, eg. range( 2, 4 )
	 */
	private static Interval<Integer> parseDivideRange( String statement ){
		// Takes the first two runs of digits anywhere in the text and ignores the rest, e.g.
		// "range( 2, 4 )" gives [2, 4]. A minus sign is not matched, so "-3, 5" gives [3, 5];
		// equal bounds are accepted, and a digit run too large for int throws
		// NumberFormatException.
		int rangeMin = 0, rangeMax = 0;
		Pattern p = Pattern.compile("\\d+");
		Matcher m = p.matcher(statement);
		if ( m.find() ){
			rangeMin = Integer.parseInt( m.group() );
		} else {
			throw new ParseException("Two integers expected for the range of the topologies but none has been provided");
		}
		if ( m.find()){
			rangeMax = Integer.parseInt( m.group() );
		} else {
			throw new ParseException("Two integers expected for the range of the topologies but one is missing");
		}
		if ( rangeMin > rangeMax ){
			throw new ParseException("The minimum value in the topology range is greater than the maximum");
		} else
			return new Interval<Integer>( rangeMin, rangeMax );
	}

	/**
	 * Obtains the different assignments in each line.  Each line is processed as a separate group.
	 */
	private static List<AssignmentStatement> obtainAssignments( String lines ){
		log.debug( lines );
		List<AssignmentStatement> assignments = new ArrayList<AssignmentStatement>();
		// With MULTILINE, the left side runs from a line start to the first '=', and the right
		// side is the non-empty rest of that line, including any further '=', e.g. "a = b = c"
		// gives left "a " and right " b = c". Since [^=] also matches line breaks, lines without
		// '=' are absorbed into the next left side.
		String assignmentRegexp = "(?<left>^[^=]+)=(?<right>.+$)";
		Pattern assignmentPattern = Pattern.compile( assignmentRegexp, Pattern.MULTILINE);
		Matcher assignmentMatcher = assignmentPattern.matcher(lines);
		while ( assignmentMatcher.find() ){
			if ( assignmentMatcher.groupCount() != 2 )
				throw new IllegalStateException("Unexpected syntax for assignment: " + assignmentMatcher.group() );
			AssignmentStatement statement = new AssignmentStatement();
			statement.setLeft( assignmentMatcher.group( "left") );
			statement.setRight( assignmentMatcher.group( "right") );
			assignments.add( statement );
		}
		return assignments;
	}
}
