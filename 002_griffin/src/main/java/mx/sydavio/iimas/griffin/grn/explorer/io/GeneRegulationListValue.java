/*
 * Reads regulations out of an assignment's right-hand text into a sorted set, finding every
 * "source -> target" pair as positive and every "source -| target" pair as negative.
 */
package mx.sydavio.iimas.griffin.grn.explorer.io;

import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mx.sydavio.iimas.griffin.grn.Gene;
import mx.sydavio.iimas.griffin.grn.GeneRegulation;
import mx.sydavio.iimas.griffin.grn.GeneRegulation.Type;

import org.apache.log4j.Logger;

public class GeneRegulationListValue extends AssignmentValue {

	private static final Logger log = Logger.getLogger(GeneRegulationListValue.class);
	Set<GeneRegulation> regulations;

	public GeneRegulationListValue(String input) {
		super(input);
	}

	/*
	 * Parses the positive and negative gene regulations.
	 */
	@Override
	protected void parseValue() {
		// The set is created here, so getRegulations returns null until parseValue has run;
		// positive matches are collected before negative ones, and the TreeSet keeps one of any
		// regulations that compare equal.
		regulations = new TreeSet<GeneRegulation>();
		parseRegulations( Type.POSITIVE );
		parseRegulations( Type.NEGATIVE );
	}

	/**
	 * @return the regulations
	 */
	public Set<GeneRegulation> getRegulations() {
		return regulations;
	}

	private void parseRegulations(Type type) {
		String regex;
		// The source activates (->) or inhibits (-|) the target
		regex =  type == Type.POSITIVE? "(?<source>([a-zA-Z0-9]+([_/]+[a-zA-Z0-9]+)*)+?)\\s*\\->\\s*(?<target>([a-zA-Z0-9]+([_/]+[a-zA-Z0-9]+)*)+?)" :
			"(?<source>([a-zA-Z0-9]+([_/]+[a-zA-Z0-9]+)*)+?)\\s*\\-\\|\\s*(?<target>([a-zA-Z0-9]+([_/]+[a-zA-Z0-9]+)*)+?)";
		Pattern pattern = Pattern.compile( regex );
		Matcher matcher = pattern.matcher( input );
		while ( matcher.find()){
			if ( log.isTraceEnabled() ){
				log.trace( "Adding regulation: " + matcher.group() );
			}
			regulations.add( new GeneRegulation(new Gene( matcher.group("source")), new Gene(matcher.group("target")), type) );
		}
		if ( log.isTraceEnabled() )
			log.trace("Regulations added: " + regulations );
	}
}
