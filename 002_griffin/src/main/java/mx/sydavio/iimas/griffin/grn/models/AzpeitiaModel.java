package mx.sydavio.iimas.griffin.grn.models;

import java.util.Set;

import mx.sydavio.iimas.griffin.grn.BooleanNetworkState;
import mx.sydavio.iimas.griffin.grn.Gene;

/**
 * A published network with its known stable states.
 */
public interface AzpeitiaModel {

	Set<Gene> getGenes();

	/**
	 * Takes a gene set; the tests pass this model's own getGenes().
	 */
	Set<BooleanNetworkState> getStable(Set<Gene> genes);
}
