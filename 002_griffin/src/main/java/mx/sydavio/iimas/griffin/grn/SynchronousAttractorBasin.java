package mx.sydavio.iimas.griffin.grn;

import com.juliasoft.beedeedee.bdd.BDD;

/**
 * An attractor of the synchronous dynamics and its basin: every state whose
 * trajectory ends in it, the attractor's own states included.
 */
public class SynchronousAttractorBasin {

	private BDD attractor;
	private BDD basin;

	/**
	 * Both BDDs are kept as given; the basin includes the attractor's own states.
	 */
	public SynchronousAttractorBasin(BDD attractor, BDD basin) {
		this.attractor = attractor;
		this.basin = basin;
	}

	public BDD getAttractorBDD() {
		return attractor;
	}

	public BDD getBasin() {
		return basin;
	}
}
