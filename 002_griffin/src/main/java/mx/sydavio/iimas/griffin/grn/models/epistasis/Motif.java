/*
 * Builds one of five small hard-coded gene networks, chosen by the three variant enums given to
 * the constructor, and exposes it through the Epistasis views. getGenes returns four genes, or
 * seven for MOTIF_5. getInteractions assembles the motif's edges, then appends identity and
 * hypothesis edges as the input and topology variants ask. getStable returns one state.
 * getMutantExperiments returns three experiments (GENE1 off, GENE2 off, both off), each with one
 * state. Each call builds new sets and states from the shared static Gene constants, so a caller
 * changing a returned set does not affect later calls.
 */
package mx.sydavio.iimas.griffin.grn.models.epistasis;

import static mx.sydavio.iimas.griffin.grn.GeneInteractionType.MNU;
import static mx.sydavio.iimas.griffin.grn.GeneInteractionType.MPU;
import static mx.sydavio.iimas.griffin.grn.GeneInteractionType.MUSU;
import static mx.sydavio.iimas.griffin.grn.GeneInteractionType.OUSU;

import java.util.Set;
import java.util.TreeSet;

import mx.sydavio.iimas.griffin.grn.BooleanNetworkState;
import mx.sydavio.iimas.griffin.grn.Gene;
import mx.sydavio.iimas.griffin.grn.GeneInteraction;
import mx.sydavio.iimas.griffin.grn.GeneState;
import mx.sydavio.iimas.griffin.grn.MutantExperiment;
import mx.sydavio.iimas.griffin.grn.PartialBooleanNetworkState;

import org.apache.log4j.Logger;

public class Motif implements Epistasis {

    private static final Logger log = Logger.getLogger(Motif.class);

    /**
     * All three variants are fixed at construction and read by the methods below; none is checked
     * for null here, so a null motifVariant makes the switch statements throw
     * NullPointerException.
     */
    private InputVariant inputVariant;
    private TopologyVariant topologyVariant;
    private MotifVariant motifVariant;

    /**
     * Genes shared by every instance and every result; they are stored in TreeSets, so Gene must
     * be comparable, and INP2, GENE4 and GENE5 appear only in MOTIF_5 results.
     */
    private static final Gene INP1 = new Gene("INP1");
    private static final Gene INP2 = new Gene("INP2");
    private static final Gene GENE1 = new Gene("GENE1");
    private static final Gene GENE2 = new Gene("GENE2");
    private static final Gene GENE3 = new Gene("GENE3");
    private static final Gene GENE4 = new Gene("GENE4");
    private static final Gene GENE5 = new Gene("GENE5");

    /**
     * FALSE is the value given to every mutated gene in getMutantExperiments.
     */
    private static final boolean FALSE = false;
    private static final boolean TRUE = true;

    public Motif(InputVariant inputVariant, TopologyVariant topologyVariant, MotifVariant motifVariant) {
        this.inputVariant = inputVariant;
        this.topologyVariant = topologyVariant;
        this.motifVariant = motifVariant;
    }

    @Override
    public Set<Gene> getGenes() {
        // TreeSet orders the genes by Gene's own ordering, not by insertion order.
        Set<Gene> genes = new TreeSet<>();
        genes.add(INP1);
        genes.add(GENE1);
        genes.add(GENE2);
        genes.add(GENE3);
        
        // The seven-gene case matches n = 7 in getStable and getMutantExperiments.
        if (this.motifVariant == MotifVariant.MOTIF_5) {
            genes.add(INP2);
            genes.add(GENE4);
            genes.add(GENE5);
        }

        return genes;
    }

    @Override
    public Set<GeneInteraction> getInteractions() {
        Set<GeneInteraction> interactions = new TreeSet<>();

        // MOTIF_1 to MOTIF_4 all build the chain INP1 -> GENE1 -> GENE2 -> GENE3 with MPU on the
        // first link and differ only in whether the last two links use MPU or MNU; for example
        // MOTIF_3 uses MPU, MNU, MPU.
        switch (this.motifVariant) {
            case MOTIF_1:
                interactions.add(new GeneInteraction(INP1, GENE1, MPU));
                interactions.add(new GeneInteraction(GENE1, GENE2, MPU));
                interactions.add(new GeneInteraction(GENE2, GENE3, MPU));
                break;
            case MOTIF_2:
                interactions.add(new GeneInteraction(INP1, GENE1, MPU));
                interactions.add(new GeneInteraction(GENE1, GENE2, MPU));
                interactions.add(new GeneInteraction(GENE2, GENE3, MNU));
                break;
            case MOTIF_3:
                interactions.add(new GeneInteraction(INP1, GENE1, MPU));
                interactions.add(new GeneInteraction(GENE1, GENE2, MNU));
                interactions.add(new GeneInteraction(GENE2, GENE3, MPU));
                break;
            case MOTIF_4:
                interactions.add(new GeneInteraction(INP1, GENE1, MPU));
                interactions.add(new GeneInteraction(GENE1, GENE2, MNU));
                interactions.add(new GeneInteraction(GENE2, GENE3, MNU));
                break;
            case MOTIF_5:
                // MOTIF_5 is rejected before anything is added unless the hypothesis edges are
                // included; the exception goes straight to the caller.
                if (this.topologyVariant != TopologyVariant.INCLUDE_HYPOTHESIS) throw new IllegalArgumentException("TopologyVariant: " + this.topologyVariant + " is invalid for Motif_5");

                // Same chain as MOTIF_1, then INP2 feeding GENE4 and a dense block among GENE4,
                // GENE5 and the chain, mostly OUSU but with GENE4 -> GENE5 as MUSU and GENE5 ->
                // GENE3 as MPU; this case makes 18 add calls.
                interactions.add(new GeneInteraction(INP1, GENE1, MPU));
                interactions.add(new GeneInteraction(GENE1, GENE2, MPU));
                interactions.add(new GeneInteraction(GENE2, GENE3, MPU));

                interactions.add(new GeneInteraction(INP2, GENE4, MPU));
                interactions.add(new GeneInteraction(GENE4, GENE4, OUSU));
                interactions.add(new GeneInteraction(GENE5, GENE5, OUSU));
                interactions.add(new GeneInteraction(GENE1, GENE4, OUSU));
                interactions.add(new GeneInteraction(GENE1, GENE5, OUSU));
                interactions.add(new GeneInteraction(GENE2, GENE4, OUSU));
                interactions.add(new GeneInteraction(GENE2, GENE5, OUSU));
                interactions.add(new GeneInteraction(GENE4, GENE1, OUSU));
                interactions.add(new GeneInteraction(GENE4, GENE2, OUSU));
                interactions.add(new GeneInteraction(GENE4, GENE3, OUSU));
                interactions.add(new GeneInteraction(GENE4, GENE5, MUSU));
                interactions.add(new GeneInteraction(GENE5, GENE1, OUSU));
                interactions.add(new GeneInteraction(GENE5, GENE2, OUSU));
                interactions.add(new GeneInteraction(GENE5, GENE3, MPU));
                interactions.add(new GeneInteraction(GENE5, GENE4, OUSU));

                break;
            // Reached only for an enum value not listed above; it logs and throws rather than
            // returning a partial network.
            default:
                log.warn("Unknown motif");
                throw new UnsupportedOperationException("Unknown motif: " + this.motifVariant);
        }

        // Add Identity function if needed
        if (this.inputVariant == InputVariant.IDENTITY_FUNCTION) {
            // Self-loop on each input gene: INP1 always, and INP2 as well for MOTIF_5.
            interactions.add(new GeneInteraction(INP1, INP1, MPU));

            if (this.motifVariant == MotifVariant.MOTIF_5)
                interactions.add(new GeneInteraction(INP2, INP2, MPU));
        }

        // Add the hypothesis interactions if needed
        if (this.topologyVariant == TopologyVariant.INCLUDE_HYPOTHESIS) {
            // These four edges are added for any motif, and since MOTIF_5 demands
            // INCLUDE_HYPOTHESIS it always carries them. Example: MOTIF_2 with IDENTITY_FUNCTION
            // and INCLUDE_HYPOTHESIS makes 3 + 1 + 4 = 8 add calls.
            interactions.add(new GeneInteraction(GENE1, GENE1, OUSU));
            interactions.add(new GeneInteraction(GENE2, GENE2, MNU));
            interactions.add(new GeneInteraction(GENE1, GENE3, OUSU));
            interactions.add(new GeneInteraction(GENE2, GENE1, OUSU));
        }

        return interactions;
    }

    @Override
    public Set<BooleanNetworkState> getStable() {
        Set<BooleanNetworkState> stable = new TreeSet<>();

        // n equals the gene count from getGenes: 4 for MOTIF_1 to MOTIF_4, 7 for MOTIF_5 (INP1,
        // GENE1 to GENE3, INP2, GENE4, GENE5).
        int n = this.motifVariant != MotifVariant.MOTIF_5 ? 4 : 7;
        // MOTIF_5 gets the partial subclass so its extra genes can go through addAsteriskGene; the
        // casts below depend on this choice and would throw ClassCastException on a plain
        // BooleanNetworkState.
        BooleanNetworkState state = this.motifVariant != MotifVariant.MOTIF_5 ?
                new BooleanNetworkState(n) :
                new PartialBooleanNetworkState(n);

        // INP1 and GENE1 are true in every motif; only GENE2 and GENE3 vary, e.g. MOTIF_4 gives
        // GENE2 false and GENE3 true.
        switch (this.motifVariant) {
            case MOTIF_1:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, true)
                        .setGeneState(GENE2, true)
                        .setGeneState(GENE3, true);
                break;
            case MOTIF_2:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, true)
                        .setGeneState(GENE2, true)
                        .setGeneState(GENE3, false);
                break;
            case MOTIF_3:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, true)
                        .setGeneState(GENE2, false)
                        .setGeneState(GENE3, false);
                break;
            case MOTIF_4:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, true)
                        .setGeneState(GENE2, false)
                        .setGeneState(GENE3, true);
                break;
            case MOTIF_5:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, true)
                        .setGeneState(GENE2, true)
                        .setGeneState(GENE3, true);

                ((PartialBooleanNetworkState) state).addAsteriskGene(INP2);
                ((PartialBooleanNetworkState) state).addAsteriskGene(GENE4);
                ((PartialBooleanNetworkState) state).addAsteriskGene(GENE5);

            // MOTIF_5 has no break and falls into this default, which only breaks, so its state is
            // kept as built.
            default:
                // Do not do anything
                break;
        }

        // The result always holds exactly one state.
        stable.add(state);
        return stable;
    }

    @Override
    public Set<MutantExperiment> getMutantExperiments() {
        // Three experiments are built in turn, each pairing the fixed gene values with a set
        // holding one state.
        Set<MutantExperiment> mutantExperiments = new TreeSet<>();

        // Same sizing and class choice as getStable, so the MOTIF_5 casts below are valid.
        int n = this.motifVariant != MotifVariant.MOTIF_5 ? 4 : 7;
        BooleanNetworkState state = this.motifVariant != MotifVariant.MOTIF_5 ?
                new BooleanNetworkState(n) :
                new PartialBooleanNetworkState(n);

        /**
         * Mutant G1
         */
        Set<GeneState> geneStates = new TreeSet<>();
        // Becomes the state set of this mutant's MutantExperiment.
        Set<BooleanNetworkState> mutantFP = new TreeSet<>();

        // Genes that are mutated
        geneStates.add(new GeneState(GENE1, FALSE));

        // Stable states in the mutant
        switch (this.motifVariant) {
            // With GENE1 fixed false, MOTIF_1 and MOTIF_5 give false for all three chain genes,
            // while MOTIF_2 to MOTIF_4 differ in GENE2 and GENE3; for example MOTIF_3 gives both
            // true.
            case MOTIF_1:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, false)
                        .setGeneState(GENE2, false)
                        .setGeneState(GENE3, false);
                break;
            case MOTIF_2:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, false)
                        .setGeneState(GENE2, false)
                        .setGeneState(GENE3, true);
                break;
            case MOTIF_3:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, false)
                        .setGeneState(GENE2, true)
                        .setGeneState(GENE3, true);
                break;
            case MOTIF_4:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, false)
                        .setGeneState(GENE2, true)
                        .setGeneState(GENE3, false);
                break;
            case MOTIF_5:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, false)
                        .setGeneState(GENE2, false)
                        .setGeneState(GENE3, false);

                ((PartialBooleanNetworkState) state).addAsteriskGene(INP2);
                ((PartialBooleanNetworkState) state).addAsteriskGene(GENE4);
                ((PartialBooleanNetworkState) state).addAsteriskGene(GENE5);

            // Also reached by fall-through from MOTIF_5; it does nothing.
            default:
                // Do not do anything
                break;
        }
        mutantFP.add(state);

        // First experiment: GENE1 fixed false with its state set.
        mutantExperiments.add(new MutantExperiment(geneStates, mutantFP));

        /**
         * Mutant G2
         */
        state = this.motifVariant != MotifVariant.MOTIF_5 ?
                new BooleanNetworkState(n) :
                new PartialBooleanNetworkState(n);
        // state, geneStates and mutantFP are all replaced before this mutant because the first
        // experiment still holds references to the earlier objects, and changing them would alter
        // that experiment too.
        geneStates = new TreeSet<>();
        mutantFP = new TreeSet<>();

        // Genes that are mutated
        geneStates.add(new GeneState(GENE2, FALSE));

        // Stable states in the mutant
        switch (this.motifVariant) {
            // GENE1 stays true and GENE2 is false in every motif; GENE3 is true only for MOTIF_2
            // and MOTIF_4.
            case MOTIF_1:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, true)
                        .setGeneState(GENE2, false)
                        .setGeneState(GENE3, false);
                break;
            case MOTIF_2:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, true)
                        .setGeneState(GENE2, false)
                        .setGeneState(GENE3, true);
                break;
            case MOTIF_3:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, true)
                        .setGeneState(GENE2, false)
                        .setGeneState(GENE3, false);
                break;
            case MOTIF_4:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, true)
                        .setGeneState(GENE2, false)
                        .setGeneState(GENE3, true);
                break;
            case MOTIF_5:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, true)
                        .setGeneState(GENE2, false)
                        .setGeneState(GENE3, false);

                ((PartialBooleanNetworkState) state).addAsteriskGene(INP2);
                ((PartialBooleanNetworkState) state).addAsteriskGene(GENE4);
                ((PartialBooleanNetworkState) state).addAsteriskGene(GENE5);

            default:
                // Do not do anything
                break;
        }
        mutantFP.add(state);

        mutantExperiments.add(new MutantExperiment(geneStates, mutantFP));

        /**
         * Mutant G1 + G2
         */
        state = this.motifVariant != MotifVariant.MOTIF_5 ?
                new BooleanNetworkState(n) :
                new PartialBooleanNetworkState(n);
        // New objects again for the same reason; this experiment fixes two genes.
        geneStates = new TreeSet<>();
        mutantFP = new TreeSet<>();

        // Genes that are mutated
        geneStates.add(new GeneState(GENE1, FALSE));
        geneStates.add(new GeneState(GENE2, FALSE));

        // Stable states in the mutant
        switch (this.motifVariant) {
            // GENE3 takes the same value here as in the GENE2 mutant for every motif, e.g. MOTIF_3
            // gives false here although its GENE1 mutant gives true.
            case MOTIF_1:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, false)
                        .setGeneState(GENE2, false)
                        .setGeneState(GENE3, false);
                break;
            case MOTIF_2:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, false)
                        .setGeneState(GENE2, false)
                        .setGeneState(GENE3, true);
                break;
            case MOTIF_3:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, false)
                        .setGeneState(GENE2, false)
                        .setGeneState(GENE3, false);
                break;
            case MOTIF_4:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, false)
                        .setGeneState(GENE2, false)
                        .setGeneState(GENE3, true);
                break;
            case MOTIF_5:
                state.setGeneState(INP1, true)
                        .setGeneState(GENE1, false)
                        .setGeneState(GENE2, false)
                        .setGeneState(GENE3, false);

                ((PartialBooleanNetworkState) state).addAsteriskGene(INP2);
                ((PartialBooleanNetworkState) state).addAsteriskGene(GENE4);
                ((PartialBooleanNetworkState) state).addAsteriskGene(GENE5);

            default:
                // Do not do anything
                break;
        }
        mutantFP.add(state);

        mutantExperiments.add(new MutantExperiment(geneStates, mutantFP));

        // The experiments come back in MutantExperiment's ordering, not in build order.
        return mutantExperiments;
    }
}
