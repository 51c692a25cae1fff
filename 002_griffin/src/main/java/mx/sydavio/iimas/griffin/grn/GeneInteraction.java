/*
 * A typed edge from a source gene to a target gene, ordered by source name, then target name, then
 * the type's declaration order.
 */
package mx.sydavio.iimas.griffin.grn;

import java.util.Objects;

public class GeneInteraction implements Comparable<GeneInteraction> {

	private Gene source;
	private Gene target;
	private GeneInteractionType type;

	public GeneInteraction(Gene source, Gene target, GeneInteractionType type) {
		this.source = source;
		this.target = target;
		this.type = type;
	}

	@Override
	public int compareTo(GeneInteraction other) {
		int comparison = source.compareTo(other.source);
		comparison = comparison != 0 ? comparison : target.compareTo(other.target);
		// The last key is the enum's declaration order, so MPU sorts before MNU.
		return comparison != 0 ? comparison : type.compareTo(other.type);
	}

	@Override
	public int hashCode() {
		return Objects.hash(source, target, type);
	}

	@Override
	public boolean equals(Object obj) {
		// Equality is compareTo returning zero, which agrees with the hash of the same three
		// fields.
		return obj instanceof GeneInteraction && compareTo((GeneInteraction) obj) == 0;
	}

	@Override
	public String toString() {
		return source + " " + type + " " + target;
	}
}
