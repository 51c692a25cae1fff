/*
 * Converts a formula to integer clauses at construction. The formula's own variables are numbered
 * first; encode then walks the tree, adding defining clauses for each new auxiliary number, and
 * finally a unit clause asserts the root. A positive number stands for a variable and a negative
 * one for its negation. Both getters read the same clause list, either as integer arrays or
 * rebuilt as a formula in which auxiliary numbers print as prefixed names.
 */
package mx.sydavio.iimas.griffin.sat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mx.sydavio.iimas.griffin.logic.And;
import mx.sydavio.iimas.griffin.logic.BinaryFormula;
import mx.sydavio.iimas.griffin.logic.BooleanConstant;
import mx.sydavio.iimas.griffin.logic.Equality;
import mx.sydavio.iimas.griffin.logic.Formula;
import mx.sydavio.iimas.griffin.logic.Not;
import mx.sydavio.iimas.griffin.logic.Or;
import mx.sydavio.iimas.griffin.logic.Variable;
import mx.sydavio.iimas.griffin.logic.util.FormulaEvaluator;
import mx.sydavio.iimas.griffin.logic.util.FormulaUtil;

import org.apache.log4j.Logger;

/**
 * Tseitin encoding: an auxiliary variable for each binary subformula and each
 * constant, so the clauses grow linearly with the formula. The formula's own
 * variables are numbered 1..n, the auxiliary ones after them.
 */
public class TseitinCNFConverter implements CNFConverter {

	private static final Logger log = Logger.getLogger(TseitinCNFConverter.class);

	private static final String AUXILIARY_PREFIX = "__tseitin";

	private Map<Variable, Integer> codingMap = new HashMap<>();
	private Map<Integer, Variable> decodingMap = new HashMap<>();
	private List<int[]> clauses = new ArrayList<>();
	private int lastVariable;

	public TseitinCNFConverter(Formula formula) {
		// Numbering starts at 1 so that a literal's sign can carry negation; 0 is never used.
		for (Variable variable : FormulaEvaluator.obtainVariables(formula)) {
			codingMap.put(variable, ++lastVariable);
			decodingMap.put(lastVariable, variable);
		}
		// The root literal as a unit clause forces every model of the clauses to make the formula
		// true.
		clauses.add(new int[] { encode(formula) });
		if (log.isTraceEnabled())
			log.trace("variables: " + codingMap + ", auxiliary variables: " + (lastVariable - codingMap.size()));
	}

	/**
	 * Adds the clauses that define the subformula and returns its literal.
	 */
	private int encode(Formula formula) {
		if (formula instanceof Variable)
			return codingMap.get(formula);
		if (formula instanceof Not)
			return -encode(((Not) formula).getSubformula());
		// The auxiliary number is taken before the operands are encoded, so a binary node always
		// gets a smaller number than its binary children.
		int x = ++lastVariable;
		if (formula instanceof BooleanConstant) {
			// A constant becomes an auxiliary variable forced by a unit clause: true gives [x] and
			// false gives [-x].
			clauses.add(new int[] { ((BooleanConstant) formula).getValue() ? x : -x });
			return x;
		}
		if (!(formula instanceof BinaryFormula))
			throw new UnsupportedOperationException("Unknown operation: " + formula.getClass().getName());
		int a = encode(((BinaryFormula) formula).getLeftSubformula());
		int b = encode(((BinaryFormula) formula).getRightSubformula());
		if (formula instanceof And) {
			// Encodes x <-> (a & b): x implies each operand, and the two operands together imply
			// x.
			clauses.add(new int[] { -x, a });
			clauses.add(new int[] { -x, b });
			clauses.add(new int[] { x, -a, -b });
		} else if (formula instanceof Or) {
			// Encodes x <-> (a | b): x implies one of the operands, and each operand implies x.
			clauses.add(new int[] { -x, a, b });
			clauses.add(new int[] { x, -a });
			clauses.add(new int[] { x, -b });
		} else if (formula instanceof Equality) {
			// Encodes x <-> (a = b): x excludes the two mixed assignments, and not x excludes the
			// two equal ones.
			clauses.add(new int[] { -x, -a, b });
			clauses.add(new int[] { -x, a, -b });
			clauses.add(new int[] { x, a, b });
			clauses.add(new int[] { x, -a, -b });
		} else { // Implication
			// Encodes x <-> (a -> b); any binary formula other than And, Or or Equality reaches
			// this branch.
			clauses.add(new int[] { -x, -a, b });
			clauses.add(new int[] { x, a });
			clauses.add(new int[] { x, -b });
		}
		return x;
	}

	@Override
	public Formula getCNFFormulaTree() {
		Formula cnf = null;
		for (int[] clause : clauses) {
			Formula disjunction = null;
			for (int literal : clause) {
				// A number with no entry in decodingMap is auxiliary and becomes a fresh variable
				// made of the prefix and the number, for example __tseitin4.
				Variable variable = decodingMap.containsKey(Math.abs(literal)) ? decodingMap.get(Math.abs(literal))
						: new Variable(AUXILIARY_PREFIX + Math.abs(literal));
				disjunction = FormulaUtil.consolidateOr(disjunction, literal > 0 ? variable : new Not(variable));
			}
			cnf = FormulaUtil.consolidateAnd(cnf, disjunction);
		}
		return cnf;
	}

	@Override
	public int[][] getCNFFormulaAsArray() {
		return clauses.toArray(new int[0][]);
	}

	@Override
	public Map<Variable, Integer> getCodingMap() {
		return codingMap;
	}

	@Override
	public Map<Integer, Variable> getDecodingMap() {
		return decodingMap;
	}
}
