package mx.sydavio.iimas.griffin.grn.explorer.io;

import java.util.Map;

import mx.sydavio.iimas.griffin.grn.Gene;

/**
 * The right-hand side of a specification line, parsed on construction.
 */
public abstract class AssignmentValue {

	protected String input;

	/** The gene at each position of a state, for the values made of states or rules. */
	protected Map<Integer, Gene> geneOf;

	public AssignmentValue(String input) {
		// geneOf is null for values that are not made of states or rules.
		this(input, null);
	}

	public AssignmentValue(String input, Map<Integer, Gene> geneOf) {
		this.input = input;
		this.geneOf = geneOf;
		// parseValue runs inside the superclass constructor, before the subclass's field
		// initializers. Subclass fields filled here must therefore have no initializer, or it
		// would overwrite the parsed value.
		parseValue();
	}

	protected abstract void parseValue();
}
