/*
 * Unchecked parse failure, so callers need not declare it.
 */
package mx.sydavio.iimas.griffin.logic.parser;

public class ParseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ParseException(String message) {
		super(message);
	}
}
