/*
 * A signed regulation between two genes, printed as an arrow for activation or a bar for
 * inhibition.
 */
package mx.sydavio.iimas.griffin.grn;

import java.util.Comparator;
import java.util.Objects;

/**
 * The source activates (positive) or inhibits (negative) the target.
 */
public class GeneRegulation implements Comparable<GeneRegulation> {

	public enum Type {
		POSITIVE, NEGATIVE
	}

	/**
	 * Source, then target, then sign; POSITIVE is declared first, so for the same pair A -> B
	 * sorts before A -| B.
	 */
	private static final Comparator<GeneRegulation> ORDER = Comparator.comparing(GeneRegulation::getSource)
			.thenComparing(GeneRegulation::getTarget).thenComparing(GeneRegulation::getType);

	private Gene source;
	private Gene target;
	private Type type;

	public GeneRegulation(Gene source, Gene target, Type type) {
		this.source = source;
		this.target = target;
		this.type = type;
	}

	public Gene getSource() {
		return source;
	}

	public Gene getTarget() {
		return target;
	}

	public Type getType() {
		return type;
	}

	@Override
	public int compareTo(GeneRegulation other) {
		return ORDER.compare(this, other);
	}

	@Override
	public int hashCode() {
		return Objects.hash(source, target, type);
	}

	@Override
	public boolean equals(Object obj) {
		// Equality through the same comparator as compareTo, matching the fields that hashCode
		// combines.
		return obj instanceof GeneRegulation && compareTo((GeneRegulation) obj) == 0;
	}

	@Override
	public String toString() {
		// Prints A -> B for POSITIVE and A -| B for NEGATIVE.
		return source + (type == Type.POSITIVE ? " -> " : " -| ") + target;
	}
}
