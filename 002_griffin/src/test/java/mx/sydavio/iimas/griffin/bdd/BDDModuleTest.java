/*
 * Tests BDDModule through formulas from SimpleBooleanExpressionParser. A formula stored under a
 * name and read back must agree with the original on every assignment. rewriteVars must rename
 * variables consistently, and toString must list the satisfying assignments.
 */
package mx.sydavio.iimas.griffin.bdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.juliasoft.beedeedee.bdd.BDD;

import mx.sydavio.iimas.griffin.logic.Formula;
import mx.sydavio.iimas.griffin.logic.Interpretation;
import mx.sydavio.iimas.griffin.logic.Variable;
import mx.sydavio.iimas.griffin.logic.parser.SimpleBooleanExpressionParser;
import mx.sydavio.iimas.griffin.logic.util.FormulaEvaluator;
import mx.sydavio.iimas.griffin.logic.util.InterpretationUtil;

import org.junit.Test;

public class BDDModuleTest {

	@Test
	public void formulaReadBackIsEquivalent() {
		BDDModule module = new BDDModule();
		Formula formula = SimpleBooleanExpressionParser.parse("(A -> B) = ~(C | A & D) | (B & true)");
		module.set(formula, "f");
		Formula readBack = module.asFormula(module.get("f"));
		ArrayList<Variable> variables = new ArrayList<>(FormulaEvaluator.obtainVariables(formula));
		// Enumerates all 2^n assignments, built from the bits of i; the four variables A, B, C and
		// D give 16 cases.
		for (int i = 0; i < (1 << variables.size()); i++) {
			Interpretation interpretation = InterpretationUtil.valueOf(i, variables);
			assertEquals(interpretation.toString(), FormulaEvaluator.evaluate(formula, interpretation),
					FormulaEvaluator.evaluate(readBack, interpretation));
		}
	}

	@Test
	public void rewriteVarsRenames() {
		BDDModule module = new BDDModule();
		module.set(SimpleBooleanExpressionParser.parse("A & ~B | C"), "f");
		module.set(SimpleBooleanExpressionParser.parse("B & ~A | C"), "swapped");
		Map<Variable, Variable> swap = new HashMap<>();
		swap.put(new Variable("A"), new Variable("B"));
		swap.put(new Variable("B"), new Variable("A"));
		// Swapping A and B turns A & ~B | C into B & ~A | C; both renamings must apply at once,
		// because renaming one after the other would merge A and B.
		BDD renamed = module.rewriteVars("f", swap);
		assertTrue(renamed.biimp(module.get("swapped")).isOne());
		// Renaming C to A in B & ~A | C gives B & ~A | A, which is checked against the same
		// formula built directly from BDDs.
		assertTrue(module.rewriteVars(renamed, Collections.singletonMap(new Variable("C"), new Variable("A")))
				.biimp(module.asBDD(new Variable("B")).and(module.asBDD(new Variable("A")).not())
						.or(module.asBDD(new Variable("A"))))
				.isOne());
	}

	@Test
	public void toStringListsSatisfyingAssignments() {
		BDDModule module = new BDDModule();
		module.set(SimpleBooleanExpressionParser.parse("A & ~B"), "f");
		// Each satisfying assignment is listed with its variables: 'A | A' reduces to the single
		// assignment A:true, and a contradiction prints false.
		assertEquals("[A:true, B:false]", module.toString(module.get("f")));
		module.set(SimpleBooleanExpressionParser.parse("A | A"), "g");
		assertEquals("[A:true]", module.toString(module.get("g")));
		module.set(SimpleBooleanExpressionParser.parse("A & ~A"), "h");
		assertEquals("false", module.toString(module.get("h")));
	}
}
