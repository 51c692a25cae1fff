/*
 * Checks parsing, building and evaluating Boolean formulas by comparing each formula with a Java
 * lambda over its whole truth table. It also checks that malformed expressions are refused and how
 * truth tables are parsed.
 */
package mx.sydavio.iimas.griffin.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.List;

import mx.sydavio.iimas.griffin.grn.util.TruthTableParser;
import mx.sydavio.iimas.griffin.logic.parser.ParseException;
import mx.sydavio.iimas.griffin.logic.parser.SimpleBooleanExpressionParser;
import mx.sydavio.iimas.griffin.logic.util.FormulaEvaluator;
import mx.sydavio.iimas.griffin.logic.util.InterpretationUtil;

import org.junit.Test;

public class LogicTest {

	private static final Variable A = new Variable("A"), B = new Variable("B"), C = new Variable("C");

	private interface Table {
		boolean value(boolean[] v);
	}

	/**
	 * Walks all 2^n interpretations. The lambda's arguments are read back from each
	 * interpretation, not from the bits of i, so the check does not depend on the bit order that
	 * valueOf uses.
	 */
	private static void assertTable(Formula formula, List<Variable> variables, Table table) {
		for (int i = 0; i < (1 << variables.size()); i++) {
			Interpretation interpretation = InterpretationUtil.valueOf(i, variables);
			boolean[] values = new boolean[variables.size()];
			for (int j = 0; j < values.length; j++)
				values[j] = interpretation.valueOf(variables.get(j));
			assertEquals(formula + " at " + interpretation, table.value(values),
					FormulaEvaluator.evaluate(formula, interpretation));
		}
	}

	@Test
	public void parsesAnAzpeitiaRule() {
		Formula rule = SimpleBooleanExpressionParser.parse("(SYS & (~ PHB | MGP)) | (~ PHB & MGP & JKD)");
		List<Variable> variables = Arrays.asList(Variable.valueOf("SYS"), Variable.valueOf("PHB"),
				Variable.valueOf("MGP"), Variable.valueOf("JKD"));
		assertEquals(FormulaEvaluator.obtainVariables(rule), new java.util.TreeSet<>(variables));
		assertTable(rule, variables, v -> (v[0] && (!v[1] || v[2])) || (!v[1] && v[2] && v[3]));
	}

	@Test
	public void parsesPrecedenceConstantsAndItsOwnOutput() {
		Formula formula = SimpleBooleanExpressionParser.parse("~A | B & C = A -> B -> false");
		// The table fixes the precedence: ~ binds tightest, then & over |, = binds looser than ->,
		// and -> groups to the right, as A -> (B -> false).
		Table table = v -> (!v[0] | (v[1] & v[2])) == (!v[0] || (!v[1] || false));
		assertTable(formula, Arrays.asList(A, B, C), table);
		// The printed formula must parse back to the same function, so toString has to keep enough
		// parentheses.
		assertTable(SimpleBooleanExpressionParser.parse(formula.toString()), Arrays.asList(A, B, C), table);
	}

	@Test
	public void refusesMalformedExpressions() {
		// The empty string must also throw, not give a constant.
		for (String malformed : new String[] { "(A & B", "A & B)", "A &", "A $ B", "& A", "A B", "" })
			assertThrows(malformed, ParseException.class, () -> SimpleBooleanExpressionParser.parse(malformed));
	}

	@Test
	public void evaluatesFormulasBuiltByOperators() {
		Formula formula = Operator.EQUALITY.getInstance(Operator.IMPLICATION.getInstance(A, B),
				Operator.NOT.getInstance(Operator.OR.getInstance(C, Operator.AND.getInstance(A, BooleanConstant.TRUE))));
		// A & TRUE reduces to A in the expected table.
		assertTable(formula, Arrays.asList(A, B, C), v -> (!v[0] || v[1]) == !(v[2] || v[0]));
	}

	@Test
	public void parsesTruthTables() {
		// Each row gives the input bits and then the output; only rows 01 and 10 are true, which
		// is exclusive or.
		Formula xor = TruthTableParser.parseTable("00 0\n01 1\n10 1\n11 0", TruthTableParser.parseVariables("A, B"));
		assertTable(xor, Arrays.asList(A, B), v -> v[0] ^ v[1]);
		// A table whose outputs are all 0 must give the FALSE constant itself, not just an
		// equivalent formula.
		assertEquals(BooleanConstant.FALSE, TruthTableParser.parseTable("0 0 0 0 0 0", Arrays.asList(A)));
		// A table covering only two of the four rows for two variables must be refused.
		assertThrows(ParseException.class, () -> TruthTableParser.parseTable("00 0\n01 1", Arrays.asList(A, B)));
	}
}
