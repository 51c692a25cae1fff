/*
 * An ordered list of states plus a flag telling whether the last state leads back to the first.
 * getTrajectory turns it into consecutive input-output pairs for use as transitions.
 */
package mx.sydavio.iimas.griffin.grn;

import java.util.ArrayList;
import java.util.List;

/**
 * States in the order the network must go through them; a cyclic trajectory
 * goes back from its last state to its first.
 */
public class BooleanNetworkStateTrajectory {

	private List<BooleanNetworkState> states;
	private boolean cyclic;

	public BooleanNetworkStateTrajectory(List<BooleanNetworkState> states, boolean cyclic) {
		this.states = states;
		this.cyclic = cyclic;
	}

	public List<InputOutputStatePair> getTrajectory() {
		List<InputOutputStatePair> pairs = new ArrayList<>();
		// For states s0, s1, s2 this gives s0→s1 and s1→s2; a single state gives no pair here.
		for (int i = 0; i + 1 < states.size(); i++)
			pairs.add(new InputOutputStatePair(states.get(i), states.get(i + 1)));
		// The closing pair makes s2→s0 in that example, and a one-state cycle becomes s0→s0.
		if (cyclic && !states.isEmpty())
			pairs.add(new InputOutputStatePair(states.get(states.size() - 1), states.get(0)));
		return pairs;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields that equals compares, so equal trajectories hash alike.
		return 31 * states.hashCode() + Boolean.hashCode(cyclic);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof BooleanNetworkStateTrajectory && states.equals(((BooleanNetworkStateTrajectory) obj).states)
				&& cyclic == ((BooleanNetworkStateTrajectory) obj).cyclic;
	}

	@Override
	public String toString() {
		return (cyclic ? "cycle " : "trajectory ") + states;
	}
}
