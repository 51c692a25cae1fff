/*
 * Translates logic formulas into BDDs built by a resizing, garbage-collected BeeDeeDee factory,
 * and back again, while keeping registries that link names, integer identifiers and BDDs.
 * Identifiers 0 and 1 are reserved for the false and true constants. All others come from one
 * counter starting at 2, and a variable's identifier is also the BDD variable index given to
 * makeVar, so decodeID turns an index back into a name. Most methods add the BDDs they create or
 * receive to bddlist, and doneWithFactory frees them, nulls the maps and shuts the factory down,
 * after which the module cannot be used.
 */
package mx.sydavio.iimas.griffin.bdd;

import com.juliasoft.beedeedee.bdd.Assignment;
import com.juliasoft.beedeedee.bdd.BDD;
import com.juliasoft.beedeedee.factories.Factory;
import com.juliasoft.beedeedee.factories.ResizingAndGarbageCollectedFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mx.sydavio.iimas.griffin.logic.And;
import mx.sydavio.iimas.griffin.logic.BooleanConstant;
import mx.sydavio.iimas.griffin.logic.Equality;
import mx.sydavio.iimas.griffin.logic.Formula;
import mx.sydavio.iimas.griffin.logic.Implication;
import mx.sydavio.iimas.griffin.logic.Not;
import mx.sydavio.iimas.griffin.logic.Or;
import mx.sydavio.iimas.griffin.logic.Variable;
import mx.sydavio.iimas.griffin.logic.util.FormulaUtil;

import org.apache.log4j.Logger;

public class BDDModule {
	
	private final static Logger log = Logger.getLogger(BDDModule.class);
	private String FALSE_NAME = Boolean.FALSE.toString();
	private String TRUE_NAME = Boolean.TRUE.toString();
	/**
	 * These reserved identifiers are the reason init starts the counter at 2.
	 */
	private int FALSE_ID = 0;
	private int TRUE_ID = 1;
	/**
	 * Passed to the factory as its initial node-table size and cache size.
	 */
	private int INIT_SIZE = 1000;
	private int BUFFER_SIZE = 1000;
	
	
	/**
	 * Next free identifier, shared by named formulas, anonymous BDDs and variables, so variable
	 * indices are not contiguous when formulas are registered between variables.
	 */
	private int identifier;
	private ResizingAndGarbageCollectedFactory factory;
	/**
	 * Every BDD collected here is freed by doneWithFactory.
	 */
	private Set<BDD> bddlist;
	/**
	 * bdds, names and ids are kept consistent: ids is the inverse of names, and both resolve to
	 * keys of bdds.
	 */
	private Map<Integer,BDD> bdds;
	private Map<String,Formula> formulas;
	private Map<String,Integer> names;
	private Map<Integer,String> ids;
	
	public BDDModule() {
		init();
	}
	
	private void init(){
		this.bdds = new HashMap<Integer,BDD>();
		this.formulas = new HashMap<String,Formula>();
		this.names = new HashMap<String,Integer>();
		this.ids = new HashMap<Integer,String>();
		this.bddlist = new HashSet<BDD>();
		this.factory = Factory.mkResizingAndGarbageCollected(this.INIT_SIZE,this.BUFFER_SIZE);
		this.identifier = 2;
		this.factory.setCacheRatio(0.0);//0%
		this.factory.setMaxIncrease(10000000);
	}
	
	private void clear(){
		this.bdds = null;
		this.formulas = null;
		this.names = null;
		this.ids = null;
		this.bddlist = null;
	}

	/**
	 * The formula's identifier is taken before transform creates its variables, so with the
	 * counter at 2, set(x AND y, "f") gives "f" the id 2 and x and y the ids 3 and 4; only the
	 * variable ids are BDD variable indices.
	 */
	public void set(Formula formula, String name) {
		int identifier;
		if(!(formula instanceof BooleanConstant))
			identifier = nextIdentifier();
		else
			identifier = formula.equals(BooleanConstant.FALSE) ? FALSE_ID : TRUE_ID;
		this.formulas.put(name, formula);
		BDD bdd = transform(formula);
		if(log.isTraceEnabled())
			log.trace("formula with identifier " + identifier + " is: " + toString(bdd));
		this.bdds.put(identifier,bdd);
		this.names.put(name,identifier);
		this.ids.put(identifier,name);
		this.bddlist.add(bdd);
	}

	/**
	 * Registers the variable only if its name is new, leaving an existing identifier untouched.
	 */
	public void set(Variable variable) {
		if(!this.names.containsKey(variable.getName()))	
			asBDD(variable);

	}
	// Sets a BDD with its name; if the name already exists, the BDD is replaced by the new one.
	public void set(BDD bdd, String name) {
		// Replacing keeps the old identifier, and the previous BDD stays in bddlist so it is still
		// freed at the end.
		if(this.names.containsKey(name)){
			this.bdds.put(this.names.get(name),bdd);	
			this.bddlist.add(bdd);
		}else{
			int identifier = nextIdentifier();		
			this.bdds.put(identifier,bdd);
			this.names.put(name,identifier);
			this.ids.put(identifier,name);
			this.bddlist.add(bdd);
		}
	}

	public boolean hasBeenCreated(Variable variable) {
		return this.names.containsKey(variable.getName());
	}

	public int set(BDD bdd) {
		int identifier = nextIdentifier();
		// An anonymous BDD is named by the decimal form of its identifier, e.g. id 7 gets name
		// "7".
		String name = String.valueOf(identifier);
		this.bdds.put(identifier,bdd);
		this.names.put(name,identifier);
		this.ids.put(identifier,name);
		this.bddlist.add(bdd);
		return identifier;
	}
	

	/**
	 * Registers a BDD for release without naming it and returns it unchanged, so it can wrap an
	 * expression inline.
	 */
	public BDD $(BDD bdd){
		this.bddlist.add(bdd);
		return bdd;
	}
	
	public BDD get(String name) {
		if(this.names.containsKey(name))
			return this.bdds.get(this.names.get(name));
		else
			throw new IllegalArgumentException("BDD name unknown: " + name);
	}

	public int getID(String name) {
		// An unknown name makes the unboxing throw NullPointerException, not the
		// IllegalArgumentException of get(String).
		return this.names.get(name);
	}

	
	public BDD get(int id) {
		if(this.bdds.containsKey(id))
			return this.bdds.get(id);
		else
			throw new IllegalArgumentException("BDD id unknown: " + id);
	}

	public BDD getBooleanConstant(BooleanConstant bc) {
		BDD result;
		// Constants are cached under the names "true" and "false"; the first request builds them
		// and files them under ids 1 and 0.
		String name = bc.getValue() ? TRUE_NAME : FALSE_NAME;
		if(this.names.containsKey(name)){
			result =  this.bdds.get(this.names.get(name));
		}else{
			result = (bc.getValue() ? this.factory.makeOne() : this.factory.makeZero());
			int identifier = result.isOne() ? TRUE_ID : FALSE_ID;
			this.names.put(name,identifier);
			this.ids.put(identifier,name);
			this.bdds.put(identifier,result);
			this.bddlist.add(result);
		}
		return result;
	}

	public BDD rewriteVars(BDD bdd, Map<Variable, Variable> map) {
		// Each variable is encoded by looking up its name, so a variable never created maps to a
		// null index.
		BDD result =  rewrite(bdd,encode(map));
		this.bddlist.add(result);
		return result;
	}
	
	public BDD rewrite(BDD bdd, Map<Integer,Integer> map) {
		// replaceWith renames variable indices, e.g. {3=5} makes every test on variable 3 test
		// variable 5.
		BDD result = bdd.replaceWith(map);
		this.bddlist.add(result);
		return result;
	}
	
	public Map<Integer,Integer> encode(Map<Variable, Variable> map){
		Map<Integer,Integer> m = new HashMap<Integer,Integer>();
		for(Variable key : map.keySet()){
			if(log.isDebugEnabled())
				log.debug("KEY= " + "Variable name:" + key.getName()+ ",id: " +this.names.get(key.getName()) + "VALUE=" + "Variable name:" + map.get(key).getName() + ",id:" + this.names.get(map.get(key).getName()));
			m.put(this.names.get(key.getName()), this.names.get(map.get(key).getName()));
			}
		return m;
	}

	public BDD rewriteVars(String name, Map<Variable, Variable> substitution) {
		BDD result = rewriteVars(this.bdds.get(this.names.get(name)),substitution);
		this.bddlist.add(result);
		return result;
	}

	public BDD rewrite(String name, Map<Integer,Integer> map){
		BDD result = rewrite(this.bdds.get(this.names.get(name)),map);
		this.bddlist.add(result);
		return result;
	}
	
	

	/**
	 * Returns null for an index never registered in ids.
	 */
	public String decodeID(Integer variableIndex) {
		return this.ids.get(variableIndex);
	}

	/**
	 * Recursive structural translation: each connective maps onto the matching BDD operation on
	 * the translated operands, and variables are created on first use.
	 */
	private BDD transform(Formula formula){
		BDD result;
		if(formula instanceof BooleanConstant)
			result = getBooleanConstant((BooleanConstant)formula);
		else if(formula instanceof Variable)
			result = asBDD((Variable)formula);
		else if(formula instanceof Not)
			result = transform(((Not)formula).getSubformula()).not();
		else if(formula instanceof And)
			result = transform(((And)formula).getLeftSubformula()).and(transform(((And)formula).getRightSubformula()));
		else if(formula instanceof Or)
			result = transform(((Or)formula).getLeftSubformula()).or(transform(((Or)formula).getRightSubformula()));
		else if(formula instanceof Equality)
			result = transform(((Equality)formula).getLeftSubformula()).biimp(transform(((Equality)formula).getRightSubformula()));
		else if(formula instanceof Implication)
			result = transform(((Implication)formula).getLeftSubformula()).imp(transform(((Implication)formula).getRightSubformula()));
		else
			throw new UnsupportedOperationException("Unknown operation: " + formula.getClass().getName());
		// Because each recursive call registers its result here, every intermediate BDD is freed
		// at shutdown too.
		this.bddlist.add(result);
		return result;
	}

	public Formula asFormula(BDD bdd){
		// null is the starting accumulator for consolidateOr; zero and one are handled first so
		// the result is a single constant rather than a disjunction.
		Formula formula = null;
		if(bdd.isZero()){
			formula = BooleanConstant.FALSE;
		}else if(bdd.isOne()){
			formula = BooleanConstant.TRUE;
		}else{
			//one conjunction of literals per satisfying assignment, all joined by a disjunction
			Collection<Assignment> satModels = bdd.allSat();
			for(Assignment assignment : satModels){
				// The assignment is wrapped together with this module, whose registry links
				// variable indices to names.
				QueryableAssignment assign = new QueryableAssignment(assignment,this);
				Formula iformula = null;
				for(Variable variable : assign.getVariables())
					iformula = FormulaUtil.consolidateAnd(iformula, assign.getValueOf(variable) ? variable : new Not(variable));
				formula = FormulaUtil.consolidateOr(formula, iformula);
			}
		}
		return formula;
	}

	public BDD asBDD(Variable variable) {
		BDD result;
		String name = variable.getName();
		if(this.names.containsKey(name)){
			result = this.bdds.get(this.names.get(name));
		} else { 
			// This fresh identifier doubles as the BDD variable index, which is how decodeID later
			// recovers the name.
			int identifier = nextIdentifier();
			log.debug("identifier [" + identifier +"] for creating variable: " + variable);
			result = this.factory.makeVar(identifier);
			this.names.put(name,identifier);
			this.ids.put(identifier,name);
			this.bdds.put(identifier,result);
			this.bddlist.add(result);
		}
		return result;
	}

	private int nextIdentifier(){
		return this.identifier++;
	}

	public String toString(BDD bdd){
		// f marks the first model so that commas go only between models.
		boolean f = true;
		StringBuffer sb = new StringBuffer();
		if(bdd.isZero() || bdd.isOne()){
			if(bdd.isOne()) 
				sb.append(true);
			else if(bdd.isZero()) 
				sb.append(false);
		} else {
			for(Assignment a : bdd.allSat()){
				if(!f) sb.append(",");
				else f = false;
				QueryableAssignment assign = new QueryableAssignment(a,this);
				sb.append( assign.toString() );
			}
		}
		return sb.toString();
	}
	
	public void doneWithFactory(){
		// BDDs must be freed before gc and done, since done shuts the factory down; clear then
		// nulls the maps, so later calls on this module fail.
		for(BDD bdd : bddlist){
			if(log.isDebugEnabled())
				log.debug("releasing bdd");
			bdd.free();
		}
		clear();
		this.factory.gc();
		this.factory.done();
	}

	
}
