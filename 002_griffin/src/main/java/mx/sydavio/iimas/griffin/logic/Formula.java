package mx.sydavio.iimas.griffin.logic;

/**
 * Implementations return new nodes from substitute instead of changing the receiver.
 */
public interface Formula {

	/**
	 * Replaces all occurrences of <code>variable</code> by <code>formula</code> inside this formula.
	 */
	Formula substitute(Variable variable, Formula formula);
}
