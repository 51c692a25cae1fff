/*
 * Tests GeneRegulationFileParser, both directly and through SpecificationFileReader, on a
 * specification that uses every key, and checks that malformed states and rules raise
 * ParseException. Each test appends its own value for the final ambiguity key, so one text covers
 * both the unambiguous and the ambiguous reading of the interactions.
 */
package mx.sydavio.iimas.griffin.grn.explorer.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mx.sydavio.iimas.griffin.grn.BooleanNetworkState;
import mx.sydavio.iimas.griffin.grn.BooleanNetworkStateTrajectory;
import mx.sydavio.iimas.griffin.grn.Gene;
import mx.sydavio.iimas.griffin.grn.GeneInteraction;
import mx.sydavio.iimas.griffin.grn.GeneInteractionType;
import mx.sydavio.iimas.griffin.grn.GeneState;
import mx.sydavio.iimas.griffin.grn.InputOutputStatePair;
import mx.sydavio.iimas.griffin.grn.MutantExperiment;
import mx.sydavio.iimas.griffin.grn.explorer.GeneRegulationSpecification;
import mx.sydavio.iimas.griffin.logic.parser.ParseException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SpecificationFileTest {

	/**
	 * Whole-line and trailing '#' comments and the blank line are ignored. update_rules appears
	 * twice, and its rules accumulate in the order A, B, C, as the toString assertion shows.
	 */
	private static final String SPECIFICATION = String.join("\n", "# every key", "gene_set = A, B, C",
			"known_regulations = A -> B, C -| A", "hypothetical_regulations = B -| C", "interactions = A OUSU C",
			"wild_type_fixed_point_attractors = 101, ~000, 1*1  # a comment", "",
			"mutant_fixed_point_attractors(A:0, C:1) = 001", "trayectories = 100, 110, 111", "cycle = 010, 001",
			"input_output_pair = 000 -> 001, 111 -> 110", "subspaces = 1*0", "update_rules = A: ~C; B: A",
			"update_rules = C: ~B & A", "exact_regulations = true", "additional_cycles = false",
			"additional_steady = true", "block_steady_a_posteriori = true", "divide_query_by_topology = true",
			"topology_range = range(2, 4)", "topology_iterator_type = radial", "topological_distance_radius = 2",
			"limit_boolean_networks = 10", "ambiguity = ");

	private static final Gene A = new Gene("A"), B = new Gene("B"), C = new Gene("C");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Positions 0 to 2 map to A, B and C, so the first symbol of a state string belongs to A;
	 * '101' means A on, B off and C on.
	 */
	private static Map<Integer, Gene> geneOf = new HashMap<>();
	static {
		geneOf.put(0, A);
		geneOf.put(1, B);
		geneOf.put(2, C);
	}

	private static BooleanNetworkState state(String symbols) {
		return BooleanNetworkStateSetValue.parseState(symbols, geneOf);
	}

	/**
	 * The expected interactions are the explicit A OUSU C plus one per regulation, typed by the
	 * arguments in order for A -> B, C -| A and B -| C.
	 */
	private static Set<GeneInteraction> interactions(GeneInteractionType... types) {
		return new HashSet<>(Arrays.asList(new GeneInteraction(A, C, GeneInteractionType.OUSU),
				new GeneInteraction(A, B, types[0]), new GeneInteraction(C, A, types[1]),
				new GeneInteraction(B, C, types[2])));
	}

	@Test
	public void readsEveryKey() throws Exception {
		File file = folder.newFile("specification.txt");
		// Appending 'false' completes 'ambiguity = ', so the regulations are read as unambiguous.
		Files.write(file.toPath(), (SPECIFICATION + "false").getBytes(StandardCharsets.UTF_8));
		GeneRegulationSpecification specification = new SpecificationFileReader(file.getPath()).read();

		// Genes keep their gene_set order.
		assertEquals(Arrays.asList(A, B, C), specification.getGenes());
		assertEquals(interactions(GeneInteractionType.MPU, GeneInteractionType.MNU, GeneInteractionType.ONU),
				specification.getGeneInteractions());
		// Only the state marked with '~' among the wild-type attractors is expected as prohibited.
		assertEquals(Collections.singleton(state("000")), specification.getProhibitedStableStates());
		// The mutant that fixes A to 0 and C to 1 is expected with the single state 001.
		assertEquals(Collections.singleton(new MutantExperiment(
				new HashSet<>(Arrays.asList(new GeneState(A, false), new GeneState(C, true))),
				Collections.singleton(state("001")))), specification.getMutantExperiments());
		// The trajectory 100, 110, 111 contributes the consecutive pairs 100->110 and 110->111,
		// which join the two explicit input_output_pair entries.
		assertEquals(new HashSet<>(Arrays.asList(new InputOutputStatePair(state("100"), state("110")),
				new InputOutputStatePair(state("110"), state("111")),
				new InputOutputStatePair(state("000"), state("001")),
				new InputOutputStatePair(state("111"), state("110")))), specification.getInputOutputPairs());
		BooleanNetworkStateTrajectory cycle = specification.getCycles().iterator().next();
		// The two-state cycle 010, 001 closes back on its first state, giving the pairs 010->001
		// and 001->010.
		assertEquals(Arrays.asList(new InputOutputStatePair(state("010"), state("001")),
				new InputOutputStatePair(state("001"), state("010"))), cycle.getTrajectory());
		// Rules from both update_rules lines appear in file order.
		assertEquals("[A: ~C, B: A, C: (~B&A)]", specification.getStateTransitionRules().toString());
	}

	@Test
	public void readsAmbiguousInteractions() {
		// With ambiguity = true, each known or hypothetical regulation turns into its ambiguous
		// interaction type, while the explicit OUSU interaction stays the same.
		GeneRegulationSpecification specification = GeneRegulationFileParser.parse(SPECIFICATION + "true");
		assertEquals(interactions(GeneInteractionType.MPPA, GeneInteractionType.MNPA, GeneInteractionType.ONPA),
				specification.getGeneInteractions());
	}

	@Test
	public void refusesMalformedStatesAndRules() {
		// The cases are a state with too few symbols for three genes, an invalid state symbol, a
		// pair without '->', a rule for a gene outside gene_set, and a formula missing an operand.
		for (String malformed : new String[] { "wild_type_fixed_point_attractors = 10", "subspaces = 1x1",
				"input_output_pair = 000 001", "update_rules = D: A", "update_rules = A: B &" })
			assertThrows(malformed, ParseException.class,
					() -> GeneRegulationFileParser.parse("gene_set = A, B, C\n" + malformed));
	}
}
