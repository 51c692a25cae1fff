package mx.sydavio.iimas.griffin.grn;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * A state in which some genes (asterisk genes) may take either value.
 */
public class PartialBooleanNetworkState extends BooleanNetworkState {

	private Set<Gene> asteriskGenes = new TreeSet<>();

	public PartialBooleanNetworkState(int numberOfGenes) {
		super(numberOfGenes);
	}

	/**
	 * Only marks the gene for printing. A value set earlier for the same gene stays in the state
	 * but prints as "*".
	 */
	public void addAsteriskGene(Gene gene) {
		asteriskGenes.add(gene);
	}

	@Override
	protected Map<Gene, String> symbols() {
		Map<Gene, String> symbols = super.symbols();
		// The asterisk replaces any 0 or 1 of the same gene, so equality and ordering see "*".
		asteriskGenes.forEach(gene -> symbols.put(gene, "*"));
		return symbols;
	}
}
