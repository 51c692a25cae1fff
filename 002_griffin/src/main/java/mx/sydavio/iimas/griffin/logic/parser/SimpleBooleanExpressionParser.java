/*
 * Tokenizes the whole input with one regular expression, then parses it by precedence climbing
 * over the binary operators. All parsing methods share one cursor into the token list. parse then
 * checks that every token was consumed, so trailing text such as a stray ')' is rejected rather
 * than ignored.
 */
package mx.sydavio.iimas.griffin.logic.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mx.sydavio.iimas.griffin.logic.BooleanConstant;
import mx.sydavio.iimas.griffin.logic.Formula;
import mx.sydavio.iimas.griffin.logic.Operator;
import mx.sydavio.iimas.griffin.logic.Variable;

import org.apache.log4j.Logger;

/**
 * Reads propositional formulas written with the symbols of {@link Operator}: <code>~</code> binds
 * tightest, then <code>&amp;</code>, <code>|</code>, <code>-&gt;</code> and <code>=</code>.
 */
public class SimpleBooleanExpressionParser {

	private static final Logger log = Logger.getLogger(SimpleBooleanExpressionParser.class);

	/**
	 * A token is a name of letters and digits, optionally joined by runs of '_' or '/', or '->',
	 * or a single-character operator or bracket; whitespace around it is absorbed.
	 */
	private static final Pattern TOKEN = Pattern
			.compile("\\s*([a-zA-Z0-9]+([_/]+[a-zA-Z0-9]+)*|->|[~&|=()])\\s*");

	private final String input;
	private final List<String> tokens;
	private int position;

	private SimpleBooleanExpressionParser(String input) {
		this.input = input;
		this.tokens = tokenize(input);
	}

	public static Formula parse(String input) {
		if (log.isTraceEnabled())
			log.trace("Expression to parse: " + input);
		SimpleBooleanExpressionParser parser = new SimpleBooleanExpressionParser(input);
		Formula formula = parser.parseBinary(0);
		if (parser.position < parser.tokens.size())
			throw new ParseException("Unexpected '" + parser.tokens.get(parser.position) + "' in: " + input);
		return formula;
	}

	private static List<String> tokenize(String input) {
		List<String> tokens = new ArrayList<>();
		Matcher matcher = TOKEN.matcher(input);
		int start = 0;
		// Trailing whitespace ends the loop. Any other character where a token must start fails,
		// because the match has to begin exactly at start: in 'A $ B' the first token consumes 'A
		// ', the next match begins at the space before B, and the error is reported at position 2.
		while (start < input.length() && !input.substring(start).trim().isEmpty()) {
			if (!matcher.find(start) || matcher.start() != start)
				throw new ParseException("Unexpected character at position " + start + " in: " + input);
			tokens.add(matcher.group(1));
			start = matcher.end();
		}
		return tokens;
	}

	/** The binary operators from the loosest to the tightest. */
	private static final Operator[] BINARY = { Operator.EQUALITY, Operator.IMPLICATION, Operator.OR, Operator.AND };

	private Formula parseBinary(int level) {
		// Levels past the last binary operator fall through to negation, brackets and operands.
		if (level == BINARY.length)
			return parseUnary();
		Operator operator = BINARY[level];
		Formula formula = parseBinary(level + 1);
		while (accept(operator.getSymbol())) {
			// implication groups to the right, the other operators to the left
			Formula right = operator == Operator.IMPLICATION ? parseBinary(level) : parseBinary(level + 1);
			// For example, a -> b -> c becomes a -> (b -> c), while a | b | c becomes (a | b) | c.
			formula = operator.getInstance(formula, right);
		}
		return formula;
	}

	private Formula parseUnary() {
		// Running out of tokens where an operand is due, as in 'A &', fails here.
		if (position == tokens.size())
			throw new ParseException("Operand expected at the end of: " + input);
		String token = tokens.get(position++);
		// Negation recurses into parseUnary, so it binds only to the next operand or bracket: ~A &
		// B is (~A) & B.
		if (token.equals(Operator.NOT.getSymbol()))
			return Operator.NOT.getInstance(parseUnary());
		if (token.equals("(")) {
			Formula formula = parseBinary(0);
			if (!accept(")"))
				throw new ParseException("')' expected in: " + input);
			return formula;
		}
		// An operator or ')' left in operand position is rejected.
		if (!Character.isLetterOrDigit(token.charAt(0)))
			throw new ParseException("Operand expected, found '" + token + "' in: " + input);
		// The words true and false become constants, and every other name becomes a variable.
		if (token.equals(BooleanConstant.TRUE.toString()))
			return BooleanConstant.TRUE;
		if (token.equals(BooleanConstant.FALSE.toString()))
			return BooleanConstant.FALSE;
		return Variable.valueOf(token);
	}

	private boolean accept(String token) {
		// Consumes the token only on a match, so callers can test for an optional operator.
		if (position < tokens.size() && tokens.get(position).equals(token)) {
			position++;
			return true;
		}
		return false;
	}
}
