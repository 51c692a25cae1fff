package mx.edu.caldalor.mcc.resilience;

import com.juliasoft.beedeedee.bdd.BDD;

/**
 * The mutation actually used is ResilienceAnalyzer.sphericalMutation.
 */
public class SphericalMutation {
	/**
	 * Not implemented; always returns {@code null}.
	 */
	public final static BDD mutate(BDD set) {
		return null;
	}
}
