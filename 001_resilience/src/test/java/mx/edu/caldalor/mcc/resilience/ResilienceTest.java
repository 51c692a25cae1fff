/*
 * Checks resilience values and the batch run on small Boolean networks whose update rules are
 * parsed from specification text. The two helpers build an analyzer from that text and key its
 * results by the attractor's printed states, so expected values can be written as literals. The
 * batch test writes a networks file in a temporary folder, runs BatchResilience with its output
 * path given as a system property, and reads back the CSV lines.
 */
package mx.edu.caldalor.mcc.resilience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mx.sydavio.iimas.griffin.grn.BooleanGeneRegulatoryNetwork;
import mx.sydavio.iimas.griffin.grn.SynchronousAttractorBasin;
import mx.sydavio.iimas.griffin.grn.explorer.io.GeneRegulationFileParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResilienceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The resilience of each attractor, by the attractor's states as BDDModule lists them. */
	private static Map<String, Double> resiliences(ResilienceAnalyzer analyzer) {
		// Keys are the printed attractor states rather than the basin objects, so a lookup depends
		// only on which states the attractor holds.
		Map<String, Double> resiliences = new HashMap<>();
		for (Map.Entry<SynchronousAttractorBasin, Double> entry : analyzer.resiliences().entrySet())
			resiliences.put(analyzer.getBDDModule().toString(entry.getKey().getAttractorBDD()), entry.getValue());
		return resiliences;
	}

	/**
	 * The network takes its rules from the update_rules line only; gene_set is what lets the
	 * parser give each rule its gene.
	 */
	private static ResilienceAnalyzer analyzer(String specification, double mutationProbability) {
		return new ResilienceAnalyzer(new BooleanGeneRegulatoryNetwork(
				GeneRegulationFileParser.parse(specification).getStateTransitionRules()), mutationProbability);
	}

	@Test
	public void twoGenesAtAnyMutationProbability() {
		// The same expected values are asserted at both probabilities, so the test requires these
		// resiliences not to depend on the mutation probability.
		for (double mutationProbability : new double[] { 0.1, 0.3 }) {
			ResilienceAnalyzer analyzer = analyzer("gene_set = A, B\nupdate_rules = A: ~B; B: ~A", mutationProbability);
			Map<String, Double> resiliences = resiliences(analyzer);
			assertEquals(3, resiliences.size());
			// With A: ~B and B: ~A, 00 goes to 11 and 11 back to 00, giving one two-state cycle,
			// while 10 and 01 each map to themselves; the three values sum to 1.
			assertEquals(0.5, resiliences.get("[A:false, B:false],[A:true, B:true]"), 1e-6);
			assertEquals(0.25, resiliences.get("[A:true, B:false]"), 1e-6);
			assertEquals(0.25, resiliences.get("[A:false, B:true]"), 1e-6);
			// a fixed point stays where no gene of its two mutates
			List<SynchronousAttractorBasin> basins = analyzer.getBasins();
			// Only fixed points are checked, each on its own entry of its row; at p = 0.1 that is
			// 0.9 × 0.9 = 0.81, and at p = 0.3 it is 0.49.
			for (SynchronousAttractorBasin basin : basins)
				if (analyzer.count(basin.getAttractorBDD()) == 1)
					assertEquals(Math.pow(1 - mutationProbability, 2),
							analyzer.instantaneousResiliences().get(basin)[basins.indexOf(basin)], 1e-9);
		}
	}

	@Test
	public void threeGenes() {
		Map<String, Double> resiliences = resiliences(
				analyzer("gene_set = A, B, C\nupdate_rules = A: B & C; B: A; C: ~A | C", 0.1));
		assertEquals(3, resiliences.size());
		assertEquals(0.565373, resiliences.get("[A:false, B:false, C:true]"), 1e-6);
		assertEquals(0.320158, resiliences.get("[A:false, B:true, C:true],[A:true, B:false, C:true]"), 1e-6);
		assertEquals(0.114469, resiliences.get("[A:true, B:true, C:true]"), 1e-6);
	}

	@Test
	public void batchWritesOneLinePerNetwork() throws Exception {
		File networks = folder.newFile("networks.txt");
		File out = new File(folder.getRoot(), "out.csv");
		// The joined text has a comment line, gene_set, a blank line and two ID = RULES lines, so
		// the blank and the comment must yield no network.
		Files.write(networks.toPath(), String.join("\n", "# two networks", "gene_set = A, B", "",
				"toggle = A: ~B; B: ~A", "single = A: A & B; B: A & ~B").getBytes(StandardCharsets.UTF_8));
		// Cleared in finally so a failing run leaves no output path behind for other tests that
		// read the same option.
		System.setProperty("app.option.resilience.out.file", out.getPath());
		try {
			BatchResilience.main(new String[] { networks.getPath(), "0.1" });
		} finally {
			System.clearProperty("app.option.resilience.out.file");
		}
		List<String> lines = Files.readAllLines(out.toPath(), StandardCharsets.UTF_8);
		assertEquals(2, lines.size());
		assertTrue(lines.get(0), lines.get(0).startsWith("toggle,3,"));
		// In single, 11 goes to 10, 10 to 01 and 01 to 00, which is fixed, so all four states end
		// in the one attractor (~A&~B).
		assertEquals("single,1,1.0,(~A&~B),4.0,true,1.0,[1.0;]", lines.get(1));
	}
}
