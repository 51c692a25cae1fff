package mx.sydavio.iimas.griffin.logic.util;

import java.util.SortedSet;
import java.util.TreeSet;

import mx.sydavio.iimas.griffin.logic.And;
import mx.sydavio.iimas.griffin.logic.BinaryOperation;
import mx.sydavio.iimas.griffin.logic.BooleanConstant;
import mx.sydavio.iimas.griffin.logic.Equality;
import mx.sydavio.iimas.griffin.logic.Formula;
import mx.sydavio.iimas.griffin.logic.Implication;
import mx.sydavio.iimas.griffin.logic.Interpretation;
import mx.sydavio.iimas.griffin.logic.Not;
import mx.sydavio.iimas.griffin.logic.Or;
import mx.sydavio.iimas.griffin.logic.UnaryOperation;
import mx.sydavio.iimas.griffin.logic.Variable;

/**
 * Evaluates formula trees directly, or clause arrays in conjunctive normal form; it also collects
 * the variables of a tree.
 */
public class FormulaEvaluator {

    /**
     * Method that evaluates a propositional formula S given a truth assignment (interpretation) I
     * @param formula the S formula represented by a Formula instance
     * @param interpretation the interpretation I as an Interpretation instance
     * @return the result of the logical evaluation of S with instance I 
     */
    public static boolean evaluate(Formula formula, Interpretation interpretation) {
	// Constants and variables are the leaves that end the recursion; every other case recurses
	// into its subformulas.
	if (formula instanceof BooleanConstant) {
	    return ((BooleanConstant) formula).getValue();
	}
	if (formula instanceof Variable) {
	    return interpretation.valueOf((Variable) formula);
	}
	if(formula instanceof Not) {
	    return !evaluate(((Not)formula).getSubformula(), interpretation);
	}
	if (formula instanceof And) {
	    // && skips the right side when the left is false, so an unsupported type there may go
	    // unreported.
	    return evaluate(((And) formula).getLeftSubformula(), interpretation)
		    && evaluate(((And) formula).getRightSubformula(), interpretation);
	}
	if (formula instanceof Or) {
	    return evaluate(((Or) formula).getLeftSubformula(), interpretation)
		    || evaluate(((Or) formula).getRightSubformula(), interpretation);
	}
	if (formula instanceof Equality) {
	    // True when both sides agree: true and false give true ^ false = true, so the result is
	    // false.
	    return !(evaluate(((Equality) formula).getLeftSubformula(), interpretation)
		    ^ evaluate(((Equality) formula).getRightSubformula(), interpretation));
	}
	if (formula instanceof Implication) {
	    // False only when the left is true and the right false.
	    return !evaluate(((Implication) formula).getLeftSubformula(), interpretation)
		    || evaluate(((Implication) formula).getRightSubformula(), interpretation);
	}
	throw new UnsupportedOperationException("Unknown operation: " + formula.getClass().getName());

    }
    
    /**
     * Evaluates a propositional formula from an array representation in conjunctive normal form (CNF) with the given interpretation
     * @param cnfFormula the clauses, each one an array of signed variable indices
     * @param interpretation the truth value of each variable, indexed by variable number
     * @return true if every clause is satisfied
     */
    public static boolean evaluate(int[][] cnfFormula, boolean[] interpretation) {
    	// Literal k > 0 reads interpretation[k], and -k reads !interpretation[k], so the array
    	// must be longer than the largest index. An empty clause makes the result false; no
    	// clauses makes it true.
    	for(int[] clause : cnfFormula) {
    		boolean clauseVal = false;
    		for(int literal : clause) {
    			clauseVal = literal > 0 ? interpretation[literal] : !interpretation[-literal];
    			// One true literal satisfies the clause.
    			if(clauseVal)break;
    		}
			if (!clauseVal) return false;
    	}
    	return true;
    }

    /**
     * Returns variable set from a N-ary propositional formula
     * 
     * @param formula
     *            a Formula instance from which the variable set consisting of
     *            all the propositional variable of formula is to be obtained
     * @return the variable set
     */
    public static SortedSet<Variable> obtainVariables(Formula formula) {
	// TreeSet keeps one copy of each repeated variable and needs Variable to be Comparable.
	SortedSet<Variable> variables = new TreeSet<>();
	if (formula instanceof Variable) {
	    variables.add((Variable) formula);
	}
	else if (formula instanceof BinaryOperation) {
	    BinaryOperation operation = (BinaryOperation) formula;
	    variables.addAll(obtainVariables(operation.getLeftSubformula()));
	    variables.addAll(obtainVariables(operation.getRightSubformula()));
	}
	else if (formula instanceof UnaryOperation) {
	    UnaryOperation operation = (UnaryOperation) formula;
	    variables.addAll(obtainVariables(operation.getSubformula()));
	}
	else if (formula instanceof BooleanConstant) {
	    // Constants add no variables, so a constant-only formula yields an empty set.
	    ; // Inhibit exception: it is OK to not return anything
	}
	else {
	    throw new UnsupportedOperationException(
		    "Only UnaryOperation and BinaryOperation instaces are supported");
	}
	return variables;
    }
}
