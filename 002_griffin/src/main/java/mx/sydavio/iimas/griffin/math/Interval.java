/*
 * Pairs a min and a max, stored as given and printed as [min, max].
 */
package mx.sydavio.iimas.griffin.math;

public class Interval<T> {

	private T min;
	private T max;

	public Interval(T min, T max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public String toString() {
		return "[" + min + ", " + max + "]";
	}
}
