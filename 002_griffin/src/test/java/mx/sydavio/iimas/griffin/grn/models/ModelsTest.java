/*
 * Checks the epistasis motif models, the AzpeitiaModel05 network, and TopologyUtil's detection of
 * regulations that occur with both signs.
 */
package mx.sydavio.iimas.griffin.grn.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mx.sydavio.iimas.griffin.grn.BooleanNetworkState;
import mx.sydavio.iimas.griffin.grn.Gene;
import mx.sydavio.iimas.griffin.grn.GeneInteraction;
import mx.sydavio.iimas.griffin.grn.GeneInteractionType;
import mx.sydavio.iimas.griffin.grn.GeneRegulation;
import mx.sydavio.iimas.griffin.grn.GeneRegulation.Type;
import mx.sydavio.iimas.griffin.grn.StateTransitionRule;
import mx.sydavio.iimas.griffin.grn.models.epistasis.InputVariant;
import mx.sydavio.iimas.griffin.grn.models.epistasis.Motif;
import mx.sydavio.iimas.griffin.grn.models.epistasis.MotifVariant;
import mx.sydavio.iimas.griffin.grn.models.epistasis.TopologyVariant;
import mx.sydavio.iimas.griffin.grn.util.TopologyUtil;
import mx.sydavio.iimas.griffin.logic.Interpretation;
import mx.sydavio.iimas.griffin.logic.Variable;
import mx.sydavio.iimas.griffin.logic.util.FormulaEvaluator;

import org.junit.Test;

public class ModelsTest {

	private static final Gene INP1 = new Gene("INP1"), GENE1 = new Gene("GENE1"), GENE2 = new Gene("GENE2"),
			GENE3 = new Gene("GENE3");

	@Test
	public void motifVariant() {
		// Motif 2 with an identity input and the base topology forms the chain INP1 -> GENE1 ->
		// GENE2 -| GENE3 plus a positive self-loop on INP1, with a single stable state and three
		// knockout experiments.
		Motif motif = new Motif(InputVariant.IDENTITY_FUNCTION, TopologyVariant.BASE_ONLY, MotifVariant.MOTIF_2);
		assertEquals(new HashSet<>(Arrays.asList(INP1, GENE1, GENE2, GENE3)), motif.getGenes());
		assertEquals(new HashSet<>(Arrays.asList(new GeneInteraction(INP1, GENE1, GeneInteractionType.MPU),
				new GeneInteraction(GENE1, GENE2, GeneInteractionType.MPU),
				new GeneInteraction(GENE2, GENE3, GeneInteractionType.MNU),
				new GeneInteraction(INP1, INP1, GeneInteractionType.MPU))), motif.getInteractions());
		assertEquals("[{GENE1=1, GENE2=1, GENE3=0, INP1=1}]", motif.getStable().toString());
		assertEquals("[mutant [GENE1:0, GENE2:0]: [{GENE1=0, GENE2=0, GENE3=1, INP1=1}], "
				+ "mutant [GENE1:0]: [{GENE1=0, GENE2=0, GENE3=1, INP1=1}], "
				+ "mutant [GENE2:0]: [{GENE1=1, GENE2=0, GENE3=1, INP1=1}]]",
				motif.getMutantExperiments().toString());
		// The combination of constant input and motif 5 is expected to fail with
		// IllegalArgumentException by the time its interactions are requested.
		assertThrows(IllegalArgumentException.class,
				() -> new Motif(InputVariant.CONSTANT_INPUT, TopologyVariant.BASE_ONLY, MotifVariant.MOTIF_5)
						.getInteractions());
	}

	@Test
	public void azpeitiaModel05HasNineStableStates() {
		AzpeitiaModel05 model = new AzpeitiaModel05();
		Set<BooleanNetworkState> stable = model.getStable(model.getGenes());
		// The model has nine stable states and 15 transition rules.
		assertEquals(9, stable.size());
		assertEquals(15, model.getTransitionRules().size());
		// the genes that follow from the others take their rule's value
		List<String> derived = Arrays.asList("SYS", "CYA", "PYI5", "WYC");
		// Each stable state is turned into an interpretation of every gene, and each derived
		// gene's rule must evaluate to that gene's own value in the state.
		for (BooleanNetworkState state : stable) {
			Interpretation interpretation = new Interpretation();
			for (Gene gene : model.getGenes())
				interpretation.assign(new Variable(gene.getName()), state.getGeneState(gene));
			for (StateTransitionRule rule : model.getTransitionRules())
				if (derived.contains(rule.getGene().getName()))
					assertEquals(rule + " in " + state, state.getGeneState(rule.getGene()),
							FormulaEvaluator.evaluate(rule.getFormula(), interpretation));
		}
	}

	@Test
	public void ambiguousRegulations() {
		// The same source and target with opposite signs form an ambiguous pair; the reverse
		// regulation GENE2 -| GENE1 has no counterpart and is left out.
		GeneRegulation positive = new GeneRegulation(GENE1, GENE2, Type.POSITIVE);
		GeneRegulation negative = new GeneRegulation(GENE1, GENE2, Type.NEGATIVE);
		GeneRegulation other = new GeneRegulation(GENE2, GENE1, Type.NEGATIVE);
		assertEquals(new HashSet<>(Arrays.asList(positive, negative)),
				TopologyUtil.obtainAmbiguousRegulations(new HashSet<>(Arrays.asList(positive, negative, other))));
		// Without opposite signs on the same pair, the result is empty.
		assertTrue(TopologyUtil.obtainAmbiguousRegulations(new HashSet<>(Arrays.asList(positive, other))).isEmpty());
	}
}
