/*
 * Extracts every SOURCE TYPE TARGET triple found in the text into a sorted set of interactions.
 * Matching scans for triples rather than splitting, so separators and other text between them are
 * skipped.
 */
package mx.sydavio.iimas.griffin.grn.explorer.io;

import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mx.sydavio.iimas.griffin.grn.Gene;
import mx.sydavio.iimas.griffin.grn.GeneInteraction;
import mx.sydavio.iimas.griffin.grn.GeneInteractionType;

import org.apache.log4j.Logger;

/**
 * Interactions written <code>SOURCE TYPE TARGET</code>, comma-separated.
 */
public class GeneInteractionListValue extends AssignmentValue {

	private static final Logger log = Logger.getLogger(GeneInteractionListValue.class);

	/**
	 * Letter-digit runs joined by underscores or slashes, such as A_1 or p/q; a name cannot start
	 * or end with a separator.
	 */
	private static final String GENE = "([a-zA-Z0-9]+([_/]+[a-zA-Z0-9]+)*)";

	private Set<GeneInteraction> interactions;

	public GeneInteractionListValue(String input) {
		super(input);
	}

	@Override
	protected void parseValue() {
		// A TreeSet, so a triple repeated in the input is kept once.
		interactions = new TreeSet<>();
		// For A MPU B, B MNU C this finds two interactions; the type must be capital letters, and
		// valueOf throws IllegalArgumentException for one that is not a GeneInteractionType, such
		// as XYZ.
		Matcher matcher = Pattern.compile("(?<source>" + GENE + ")\\s+(?<type>[A-Z]+)\\s+(?<target>" + GENE + ")")
				.matcher(input);
		while (matcher.find()) {
			interactions.add(new GeneInteraction(new Gene(matcher.group("source")), new Gene(matcher.group("target")),
					GeneInteractionType.valueOf(matcher.group("type"))));
		}
		if (log.isTraceEnabled())
			log.trace("Interactions added: " + interactions);
	}

	public Set<GeneInteraction> getInteractions() {
		return interactions;
	}
}
