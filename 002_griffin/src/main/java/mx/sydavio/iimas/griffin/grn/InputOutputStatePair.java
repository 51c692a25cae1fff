/*
 * A state and the state that must follow it, ordered and compared through the two states' own
 * ordering.
 */
package mx.sydavio.iimas.griffin.grn;

/**
 * A state and the state that must follow it.
 */
public class InputOutputStatePair implements Comparable<InputOutputStatePair> {

	private BooleanNetworkState input;
	private BooleanNetworkState output;

	public InputOutputStatePair(BooleanNetworkState input, BooleanNetworkState output) {
		this.input = input;
		this.output = output;
	}

	@Override
	public int compareTo(InputOutputStatePair other) {
		// Input state decides first; the output only breaks ties between pairs with the same
		// input.
		int comparison = input.compareTo(other.input);
		return comparison != 0 ? comparison : output.compareTo(other.output);
	}

	@Override
	public int hashCode() {
		// Combines the two states' string-based hashes, in line with equality through compareTo.
		return 31 * input.hashCode() + output.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof InputOutputStatePair && compareTo((InputOutputStatePair) obj) == 0;
	}

	@Override
	public String toString() {
		return input + " -> " + output;
	}
}
