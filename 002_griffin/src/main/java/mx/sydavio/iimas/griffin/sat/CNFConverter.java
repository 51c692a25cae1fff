/*
 * Exposes a formula's CNF both as a tree and as signed-integer clauses, with the maps translating
 * variables to and from those integers.
 */
package mx.sydavio.iimas.griffin.sat;

import java.util.Map;

import mx.sydavio.iimas.griffin.logic.Formula;
import mx.sydavio.iimas.griffin.logic.Variable;

public interface CNFConverter {
	Formula getCNFFormulaTree();
	int[][] getCNFFormulaAsArray();
	Map<Variable, Integer> getCodingMap();
	Map<Integer, Variable> getDecodingMap();
}
