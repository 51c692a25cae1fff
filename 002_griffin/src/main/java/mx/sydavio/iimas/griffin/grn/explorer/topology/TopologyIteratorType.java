package mx.sydavio.iimas.griffin.grn.explorer.topology;

/**
 * The order in which the topologies of a query are visited.
 */
public enum TopologyIteratorType {

	/**
	 * Each keyword is the lower-case name of its constant, e.g. "radial" in topology_iterator_type
	 * = radial.
	 */
	SEQUENTIAL("sequential"), RADIAL("radial"), CUSTOM("custom");

	private String keyword;

	TopologyIteratorType(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}
}
