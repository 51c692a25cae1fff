/*
 * A gene identified only by its name, which alone decides its ordering, equality and hash, with
 * case-sensitive string comparison.
 */
package mx.sydavio.iimas.griffin.grn;

public class Gene implements Comparable<Gene> {

	private String name;

	public Gene(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public int compareTo(Gene other) {
		return name.compareTo(other.name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Gene && name.equals(((Gene) obj).name);
	}

	@Override
	public String toString() {
		return name;
	}
}
