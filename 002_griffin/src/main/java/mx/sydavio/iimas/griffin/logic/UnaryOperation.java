/*
 * Read access to the single operand of a one-place connective.
 */
package mx.sydavio.iimas.griffin.logic;

public interface UnaryOperation {
	
	Formula getSubformula();
	
}
