/*
 * Read access to the two operands of a two-place connective.
 */
package mx.sydavio.iimas.griffin.logic;

public interface BinaryOperation {
	
	Formula getLeftSubformula();
	Formula getRightSubformula();
	
}
