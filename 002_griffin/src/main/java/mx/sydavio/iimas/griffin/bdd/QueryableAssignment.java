/*
 * Wraps a BDD assignment as a map from variables to boolean values. The map is filled once, by
 * parsing the assignment's text into numeric id and value pairs and translating each id through
 * the module; later queries only read the map.
 */
package mx.sydavio.iimas.griffin.bdd;

import com.juliasoft.beedeedee.bdd.Assignment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mx.sydavio.iimas.griffin.logic.BooleanConstant;
import mx.sydavio.iimas.griffin.logic.Variable;

import org.apache.log4j.Logger;

public class QueryableAssignment
{
    private static final Logger log = Logger.getLogger(QueryableAssignment.class);
    private final String LEFT = "left";
    private final String RIGHT = "right";

    private Assignment assignment;
    private BDDModule module;
    private Map<Variable, Boolean> values;

    public QueryableAssignment(Assignment assignment, BDDModule module)
    {
        this.assignment = assignment;
        this.module = module;
        this.values = new HashMap<Variable, Boolean>();

        // An assignment whose BDD is the constant one fixes no variable, so decoding is skipped
        // and the map stays empty.
        if (!assignment.toBDD().isOne()) {
            decode();
        }
    }

    public int countAssignedVariables()
    {
        return values.size();
    }

    /**
     * The constant is not used; assignment and module stay null, so this object only answers
     * queries on an empty map.
     */
    public QueryableAssignment(BooleanConstant constant) {
        this.values = new HashMap<Variable, Boolean>();
    }

    public Set<Variable> getVariables() {
        // A sorted copy, so callers cannot change the map through it.
        return new TreeSet<Variable>(this.values.keySet());
    }

    public boolean isAssigned(Variable variable) {
        return this.values.containsKey(variable);
    }

    public boolean getValueOf(Variable variable) {
        // Unboxing throws NullPointerException for an unassigned variable, so call isAssigned
        // first.
        return this.values.get(variable);
    }

    // Parses the "id:value" pairs from the assignment's textual form.
    private void decode() {
        Pattern pattern = Pattern.compile("(?<left>[0-9]+):(?<right>[0-9]+)");

        if (log.isDebugEnabled()) {
            log.debug("assignment: " + this.assignment);
        }

        Matcher matcher = pattern.matcher(this.assignment.toString());

        while (matcher.find()) {
            Variable variable = new Variable(module.decodeID(Integer.parseInt(matcher.group(LEFT))));
            // Only 1 means true; a pair 3:1 assigns true to the variable decodeID(3) returns, and
            // 3:0 assigns false.
            Boolean value = new Boolean(Integer.parseInt(matcher.group(RIGHT)) == 1);
            this.values.put(variable, value);
        }
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer("[");
        int i = 0;

        Set<Variable> variables = this.values.keySet();

        for (Variable var : variables) {
            // "__P" in a name prints as a prime, so x__P shows as x'; the counter leaves the
            // separator off the last entry.
            sb.append(var.toString().replace("__P", "'")).append(":").append(this.values.get(var));
            if (i < variables.size() - 1) {
                sb.append(", ");
            }
            i++;
        }

        sb.append("]");

        return sb.toString();
    }
}
