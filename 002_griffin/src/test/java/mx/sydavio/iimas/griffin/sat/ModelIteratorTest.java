/*
 * Checks ModelIterator against a brute-force truth table for one three-variable formula. It covers
 * both constructors, blocking an assignment before enumeration, constant and contradictory
 * formulas, and a blocker that always throws.
 */
package mx.sydavio.iimas.griffin.sat;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mx.sydavio.iimas.griffin.logic.BooleanConstant;
import mx.sydavio.iimas.griffin.logic.Formula;
import mx.sydavio.iimas.griffin.logic.Interpretation;
import mx.sydavio.iimas.griffin.logic.Literal;
import mx.sydavio.iimas.griffin.logic.Variable;
import mx.sydavio.iimas.griffin.logic.parser.SimpleBooleanExpressionParser;
import mx.sydavio.iimas.griffin.logic.util.FormulaEvaluator;
import mx.sydavio.iimas.griffin.logic.util.InterpretationUtil;

import org.junit.Test;
import org.sat4j.specs.ContradictionException;
import org.sat4j.specs.ISolver;

public class ModelIteratorTest {

	/**
	 * With = binding loosest this reads (B -> ~C) = A, and its models are 011, 100 and 110; 101
	 * and 111 fail ~(A & C).
	 */
	private static final Formula FORMULA = SimpleBooleanExpressionParser.parse("(A | B) & ~(A & C) & (B -> ~C = A)");
	private static final List<Variable> VARIABLES = Arrays.asList(new Variable("A"), new Variable("B"),
			new Variable("C"));

	/**
	 * Gathers models into a set, so the test does not depend on the order in which the iterator
	 * yields them.
	 */
	private static Set<List<Literal>> enumerate(ModelIterator iterator) {
		Set<List<Literal>> models = new HashSet<>();
		while (iterator.hasNext())
			models.add(iterator.next().getLiterals());
		return models;
	}

	private static Set<List<Literal>> truthTableModels() {
		Set<List<Literal>> models = new HashSet<>();
		for (int i = 0; i < 8; i++) {
			Interpretation interpretation = InterpretationUtil.valueOf(i, VARIABLES);
			if (FormulaEvaluator.evaluate(FORMULA, interpretation)) {
				List<Literal> literals = interpretation.toListOfLiterals();
				// Sorted so each list compares equal with the iterator's literal list for the same
				// model.
				literals.sort(null);
				models.add(literals);
			}
		}
		return models;
	}

	@Test
	public void enumeratesExactlyTheModels() {
		Set<List<Literal>> expected = truthTableModels();
		assertEquals(3, expected.size());
		assertEquals(expected, enumerate(new ModelIterator(FORMULA)));
		// The constructor taking a boolean, given true, must yield the same models.
		assertEquals(expected, enumerate(new ModelIterator(FORMULA, true)));
	}

	@Test
	public void blockedAssignmentIsNotEnumerated() throws Exception {
		Set<List<Literal>> expected = truthTableModels();
		// Takes whichever model the HashSet gives first; the check holds for any of the three.
		List<Literal> blocked = expected.iterator().next();
		ModelIterator iterator = new ModelIterator(FORMULA);
		iterator.blockAssignment(blocked);
		expected.remove(blocked);
		assertEquals(expected, enumerate(iterator));
	}

	@Test
	public void enumeratesConstants() {
		// TRUE has exactly one model with no literals, while FALSE and A & ~A have none.
		assertEquals(new HashSet<>(Arrays.asList(new ArrayList<>())), enumerate(new ModelIterator(BooleanConstant.TRUE)));
		assertEquals(new HashSet<>(), enumerate(new ModelIterator(BooleanConstant.FALSE)));
		assertEquals(new HashSet<>(), enumerate(new ModelIterator(SimpleBooleanExpressionParser.parse("A & ~A"))));
	}

	@Test
	public void keepsTheLastModelWhenBlockingItContradicts() {
		// A blocker that throws on every call, as happens when blocking a model leaves the solver
		// with no model.
		ClauseBlocker contradicting = new ClauseBlocker() {
			@Override
			public void block(PropositionalModel model, ISolver solver, Map<Variable, Integer> codingMap)
					throws ContradictionException {
				throw new ContradictionException("no model is left");
			}

			@Override
			public void block(List<Literal> literals, ISolver solver, Map<Variable, Integer> codingMap)
					throws ContradictionException {
				throw new ContradictionException("no model is left");
			}
		};
		// A & ~B has one model; even when blocking it throws, enumeration must end with exactly
		// that one model.
		assertEquals(1, enumerate(new ModelIterator(SimpleBooleanExpressionParser.parse("A & ~B"), contradicting)).size());
	}
}
