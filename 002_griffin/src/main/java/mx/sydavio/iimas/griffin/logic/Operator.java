/*
 * Lists the five connectives with their display name, symbol, implementing class and arity.
 * getInstance builds a formula node of the matching class by reflection, choosing a one- or
 * two-argument Formula constructor by arity.
 */
package mx.sydavio.iimas.griffin.logic;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public enum Operator {

  AND  ("Conjunction", "&", And.class, 2),

  EQUALITY  ("Equality", "=", Equality.class, 2),

  IMPLICATION  ("Implication", "->", Implication.class, 2),
  
  NOT        ("Negation", "~", Not.class, 1),
  
  OR       ("Disjunction", "|", Or.class, 2);

  private static final Logger log = Logger.getLogger(Operator.class);
  
  /**
   * A fixed-size list in declaration order.
   */
  public static final List<Operator> ALL = Arrays.asList(AND, EQUALITY, IMPLICATION, NOT, OR);
	
  private String name;
  
  private String symbol;

  private int arity;

  private Class<? extends Formula> formulaClass;

  Operator(String name, String symbol, Class<? extends Formula> formulaClass, int arity) {
    this.name = name;
    this.symbol = symbol;
    this.formulaClass = formulaClass;
    this.arity = arity;
  }

  public String getName() {
    return name;
  }
  
  public String getSymbol() {
    return symbol;
  }

  public int getArity() {
    return arity;
  }
  
  /**
   * Arguments beyond the arity are ignored. Too few raise ArrayIndexOutOfBoundsException, which
   * the catch below does not cover.
   */
  public Formula getInstance(Formula ... subformulas) {
  	Formula formula = null;
  	try {
	  	if (arity == 1) {
	  		// getConstructor finds only public constructors, so each formula class needs a public
	  		// constructor taking Formula parameters.
	  		Constructor<? extends Formula> constructor = formulaClass.getConstructor(Formula.class);
	  		formula = constructor.newInstance(subformulas[0]);
	  	} else if (arity == 2) {
	  		Constructor<? extends Formula> constructor = formulaClass.getConstructor(Formula.class, Formula.class);
	  		formula = constructor.newInstance(subformulas[0], subformulas[1]);
	  	} else {
	  		// This throw sits inside the try, so the multi-catch below also wraps it in the
	  		// RuntimeException.
	  		throw new IllegalArgumentException("Unknown arity of operator: " + arity);
	  	}
	  	return formula;
  	
  	} catch(NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
  		// Logs only the message, then rethrows with the original exception as the cause.
  		log.error(e.getMessage());
  		throw new RuntimeException("Cannot instanciate boolean operator", e);
	  }
  }

}
