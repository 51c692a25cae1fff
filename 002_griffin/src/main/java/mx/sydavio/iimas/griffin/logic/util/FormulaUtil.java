/*
 * Folds a new subformula into an accumulated formula so a caller can build a conjunction or
 * disjunction step by step, starting from null. Both methods return the accumulator unchanged or
 * wrapped in one new And or Or node, and throw IllegalArgumentException when the result is still
 * null.
 */
package mx.sydavio.iimas.griffin.logic.util;

import mx.sydavio.iimas.griffin.logic.And;
import mx.sydavio.iimas.griffin.logic.Formula;
import mx.sydavio.iimas.griffin.logic.Or;

import org.apache.log4j.Logger;

public class FormulaUtil {

    private static final Logger log = Logger.getLogger(FormulaUtil.class);

    public static Formula consolidateAnd(Formula formula, Formula newSubFormula) {
        if (formula == null) {
            formula = newSubFormula;
        } else {
            // A null newSubFormula leaves the accumulator as it is instead of wrapping it.
            formula = newSubFormula != null ? new And(formula, newSubFormula) : formula;
        }
        // Reached only when both arguments are null; consolidateAnd(null, x) returns x itself, not
        // a wrapped copy.
        if (formula == null) {
            log.error("null formula detected");
            throw new IllegalArgumentException("Null formula cannot be operated");
        }
        return formula;
    }

    public static Formula consolidateOr(Formula formula, Formula newSubFormula) {
        if (formula == null) {
            formula = newSubFormula;
        } else {
            formula = new Or(formula, newSubFormula);
        }
        if (formula == null) {
            log.error("null formula detected");
            throw new IllegalArgumentException("Null formula cannot be operated");
        }
        return formula;
    }
}
