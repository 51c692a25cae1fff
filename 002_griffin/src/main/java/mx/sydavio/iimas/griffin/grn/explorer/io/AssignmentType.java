package mx.sydavio.iimas.griffin.grn.explorer.io;

/**
 * The keys of a specification file: each one's key is the regular expression
 * that the left side of its line matches in full.
 */
public enum AssignmentType {

	GENE_SET, KNOWN_REGULATIONS, HYPOTHETICAL_REGULATIONS, INTERACTIONS, WILD_TYPE_FIXED_POINT_ATTRACTORS,
	/**
	 * This key also matches the parenthesised mutation list that follows the name on the left
	 * side.
	 */
	MUTANT_FIXED_POINT_ATTRACTORS("\\s*mutant_fixed_point_attractors\\s*\\(.*\\)\\s*"), TRAYECTORIES, CYCLE,
	INPUT_OUTPUT_PAIR, SUBSPACES, UPDATE_RULES, EXACT_REGULATIONS, ADDITIONAL_CYCLES, ADDITIONAL_STEADY, AMBIGUITY,
	BLOCK_STEADY_A_POSTERIORI, DIVIDE_QUERY_BY_TOPOLOGY, TOPOLOGY_RANGE, TOPOLOGY_ITERATOR_TYPE,
	TOPOLOGICAL_DISTANCE_RADIUS, LIMIT_BOOLEAN_NETWORKS;

	private String key;

	AssignmentType() {
		// For example, GENE_SET gets "\\s*gene_set\\s*", which matches that word with any
		// surrounding spaces.
		this.key = "\\s*" + name().toLowerCase() + "\\s*";
	}

	AssignmentType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
