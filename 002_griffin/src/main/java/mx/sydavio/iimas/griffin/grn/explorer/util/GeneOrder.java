package mx.sydavio.iimas.griffin.grn.explorer.util;

import java.util.Map;

import mx.sydavio.iimas.griffin.grn.Gene;

/**
 * The position of each gene in the states of a specification.
 */
public class GeneOrder {

	private Map<Integer, Gene> geneOf;

	public GeneOrder(Map<Integer, Gene> geneOf) {
		// The map is kept as passed in, not copied, so later changes to it show here.
		this.geneOf = geneOf;
	}

	@Override
	public String toString() {
		return geneOf.toString();
	}
}
