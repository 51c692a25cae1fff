/*
 * Tests the synchronous attractor analysis by building a network, asking the analyzer for its
 * basins and checking each basin's attractor and basin as sets of states. The three-gene case
 * turns each BDD into bit strings by testing every full state against it. The model case counts
 * basin states from the paths that allSat returns.
 */
package mx.sydavio.iimas.griffin.grn.util;

import static org.junit.Assert.assertEquals;

import com.juliasoft.beedeedee.bdd.Assignment;
import com.juliasoft.beedeedee.bdd.BDD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import mx.sydavio.iimas.griffin.bdd.BDDModule;
import mx.sydavio.iimas.griffin.bdd.QueryableAssignment;
import mx.sydavio.iimas.griffin.grn.BooleanGeneRegulatoryNetwork;
import mx.sydavio.iimas.griffin.grn.SynchronousAttractorBasin;
import mx.sydavio.iimas.griffin.grn.explorer.io.GeneRegulationFileParser;
import mx.sydavio.iimas.griffin.grn.models.AzpeitiaModel05;
import mx.sydavio.iimas.griffin.logic.BooleanConstant;
import mx.sydavio.iimas.griffin.logic.Variable;

import org.junit.Test;

public class SynchronousSteadyStateAnalyzerTest {

	/** The states of the set over the genes A, B and C, written ABC. */
	private static Set<String> states(BDD set, BDDModule module) {
		Set<String> states = new TreeSet<>();
		// Each i in 0..7 is one full state, with bit 2 for A, bit 1 for B and bit 0 for C; for
		// example i = 6 becomes "110", meaning A and B true and C false.
		for (int i = 0; i < 8; i++) {
			BDD state = module.getBooleanConstant(BooleanConstant.TRUE);
			String symbols = "";
			for (int j = 0; j < 3; j++) {
				boolean value = (i >> (2 - j) & 1) == 1;
				BDD variable = module.asBDD(new Variable(String.valueOf((char) ('A' + j))));
				state = state.and(value ? variable : variable.not());
				symbols += value ? "1" : "0";
			}
			// The full cube meets the set only when that state belongs to it, so the result never
			// holds partial states.
			if (!state.and(set).isZero())
				states.add(symbols);
		}
		return states;
	}

	private static Set<String> set(String... states) {
		return new TreeSet<>(Arrays.asList(states));
	}

	@Test
	public void attractorsAndBasinsOfThreeGenes() {
		BooleanGeneRegulatoryNetwork network = new BooleanGeneRegulatoryNetwork(GeneRegulationFileParser
				.parse("gene_set = A, B, C\nupdate_rules = A: ~B; B: ~A; C: A & B").getStateTransitionRules());
		SynchronousSteadyStateAnalyzer analyzer = new SynchronousSteadyStateAnalyzer(network);
		Set<List<Set<String>>> found = new HashSet<>();
		for (SynchronousAttractorBasin basin : analyzer.getBasins())
			found.add(Arrays.asList(states(basin.getAttractorBDD(), analyzer.getBDDModule()),
					states(basin.getBasin(), analyzer.getBDDModule())));
		// Traced under the rules: 110 goes to 001 and 001 goes back to 110, a cycle; 000 goes to
		// 110 and 111 goes to 001, so both join it. 010 is fixed and 011 goes to 010. 100 is fixed
		// and 101 goes to 100.
		assertEquals(new HashSet<>(Arrays.asList(Arrays.asList(set("110", "001"), set("000", "001", "110", "111")),
				Arrays.asList(set("010"), set("010", "011")), Arrays.asList(set("100"), set("100", "101")))), found);
	}

	@Test
	public void azpeitiaModel05Basins() {
		AzpeitiaModel05 model = new AzpeitiaModel05();
		SynchronousSteadyStateAnalyzer analyzer = new SynchronousSteadyStateAnalyzer(model);
		List<Integer> sizes = new ArrayList<>();
		for (SynchronousAttractorBasin basin : analyzer.getBasins()) {
			int size = 0;
			for (Assignment assignment : basin.getBasin().allSat())
				size += 1 << (15 - new QueryableAssignment(assignment, analyzer.getBDDModule()).countAssignedVariables());
			sizes.add(size);
		}
		// Sorting lets the check ignore the order in which getBasins returns the basins.
		sizes.sort(null);
		assertEquals(Arrays.asList(48, 192, 1232, 2944, 3760, 4576, 8128, 11888), sizes);
	}
}
