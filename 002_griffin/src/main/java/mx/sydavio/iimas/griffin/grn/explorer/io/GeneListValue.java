/*
 * Splits the gene_set value on commas into an ordered gene list and a map from each position to
 * its gene, which the state-parsing values use.
 */
package mx.sydavio.iimas.griffin.grn.explorer.io;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mx.sydavio.iimas.griffin.grn.Gene;

/**
 * The comma-separated genes of gene_set, in the order of every state.
 */
public class GeneListValue extends AssignmentValue {

	private List<Gene> genes;

	public GeneListValue(String input) {
		super(input);
	}

	@Override
	protected void parseValue() {
		genes = new ArrayList<>();
		// Built here because this value is what supplies the position map that other values are
		// given.
		geneOf = new HashMap<>();
		for (String name : input.split(",")) {
			// Blank items are skipped and the index is the list size, so A,,B gives A at 0 and B
			// at 1; a repeated name is added twice.
			if (!name.trim().isEmpty()) {
				Gene gene = new Gene(name.trim());
				geneOf.put(genes.size(), gene);
				genes.add(gene);
			}
		}
	}

	public List<Gene> getGenes() {
		return genes;
	}

	public Map<Integer, Gene> getGeneOf() {
		return geneOf;
	}
}
