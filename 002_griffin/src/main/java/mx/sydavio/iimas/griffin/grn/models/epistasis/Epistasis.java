/*
 * Declares what a network model must supply: its genes, the interactions between them, a set of
 * stable network states, and mutant experiments.
 */
package mx.sydavio.iimas.griffin.grn.models.epistasis;

import java.util.Set;

import mx.sydavio.iimas.griffin.grn.BooleanNetworkState;
import mx.sydavio.iimas.griffin.grn.Gene;
import mx.sydavio.iimas.griffin.grn.GeneInteraction;
import mx.sydavio.iimas.griffin.grn.MutantExperiment;

public interface Epistasis {

    Set<Gene> getGenes();
    Set<GeneInteraction> getInteractions();
    Set<BooleanNetworkState> getStable();
    Set<MutantExperiment> getMutantExperiments();

}
