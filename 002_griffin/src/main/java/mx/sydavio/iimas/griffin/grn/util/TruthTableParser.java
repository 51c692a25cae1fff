/*
 * Turns textual truth tables into formulas and variable lists. parseTable reads only the 0 and 1
 * symbols in order; for each of the 2^n rows it takes n input values and then one output value. It
 * then ORs together the terms of the rows whose output is 1. parseVariables extracts variable
 * names from a header string.
 */
package mx.sydavio.iimas.griffin.grn.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mx.sydavio.iimas.griffin.logic.And;
import mx.sydavio.iimas.griffin.logic.BooleanConstant;
import mx.sydavio.iimas.griffin.logic.Formula;
import mx.sydavio.iimas.griffin.logic.Literal;
import mx.sydavio.iimas.griffin.logic.Or;
import mx.sydavio.iimas.griffin.logic.Variable;
import mx.sydavio.iimas.griffin.logic.parser.ParseException;

import org.apache.log4j.Logger;

public class TruthTableParser {

	private static final Logger log = Logger.getLogger(TruthTableParser.class);

	private static final String TRUE_SYMBOL = "1";
	private static final String FALSE_SYMBOL = "0";
	
	public static Formula parseTable(String table, List<Variable> inputs) {
		Formula formula = null;
		// Any character other than 0 and 1, such as spaces, separators or newlines, is skipped by
		// find, so the table's layout is free.
		Pattern pattern = Pattern.compile("["+TRUE_SYMBOL+FALSE_SYMBOL+"]");
		Matcher matcher = pattern.matcher(table);
		
		if (log.isTraceEnabled())
			log.trace("Table to parse: " + table);
		
		// Values are read by position, so the j-th value of each row belongs to inputs.get(j). The
		// row order in the text is never checked against binary counting order.
		for (int i = 0 ; i < (1 << inputs.size()) ; i++) {
			
			Formula term = null;
			for (int j = 0 ; j < inputs.size(); j++) {
				checkMatch(matcher);
				Formula literal = Literal.asFormula(inputs.get(j), parseSymbol(matcher));
				term = term == null ? literal : new And(term, literal);
			}
			// The value after the n inputs is the row's output. A table with too few symbols fails
			// here or in the inner loop with ParseException, while extra trailing symbols are
			// ignored.
			checkMatch(matcher);
			if (parseSymbol(matcher)) {
				formula = formula == null ? term : new Or(formula, term);
				// Reached only when inputs is empty: the single row has a null term, so an output
				// of 1 yields TRUE.
				formula = formula == null ? BooleanConstant.TRUE : formula;
			}
		}
		
		// A table whose outputs are all 0 yields FALSE.
		return formula != null ? formula : BooleanConstant.FALSE;
	}
	
	public static List<Variable> parseVariables(String input) {
		final String OTHER_CHARS = "[_/]+";
		// Matches alphanumeric runs joined by _ or /; for example, "a_b, c/d e" gives a_b, c/d and
		// e. A trailing separator, as in "a_", is not included.
		Pattern pattern = Pattern.compile("([a-zA-Z0-9]+("+OTHER_CHARS+"[a-zA-Z0-9]+)*)+?");
		Matcher matcher = pattern.matcher(input);
		List<Variable> variables = new ArrayList<>();
		
		if (log.isTraceEnabled())
			log.trace("Input to parse: " + input);
		
		while (matcher.find()) {
			variables.add(Variable.valueOf(matcher.group()));
		}
		return variables;
	}

	private static void checkMatch(Matcher matcher) {
		if (!matcher.find()) {
			throw new ParseException("Truth value expected (either: " + TRUE_SYMBOL + " or " + FALSE_SYMBOL + ")");
		}
	}
	
	private static boolean parseSymbol(Matcher matcher) {
		return matcher.group().equals(TRUE_SYMBOL);
	}

}
