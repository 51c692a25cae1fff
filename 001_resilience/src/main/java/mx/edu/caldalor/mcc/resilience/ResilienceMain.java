/*
 * Reads one network specification from the file named by args[0] and builds the Boolean network
 * from its transition rules. It runs a ResilienceAnalyzer with a fixed mutation probability of 0.1
 * and logs each attractor with its resilience. The entries come from a HashMap, so the logging
 * order need not match the basin order.
 */
package mx.edu.caldalor.mcc.resilience;

import java.util.Map;

import mx.sydavio.iimas.griffin.bdd.BDDModule;
import mx.sydavio.iimas.griffin.grn.BooleanGeneRegulatoryNetwork;
import mx.sydavio.iimas.griffin.grn.SynchronousAttractorBasin;
import mx.sydavio.iimas.griffin.grn.explorer.GeneRegulationSpecification;
import mx.sydavio.iimas.griffin.grn.explorer.io.SpecificationFileReader;

import org.apache.log4j.Logger;

public class ResilienceMain {

	private final static Logger log = Logger.getLogger(ResilienceMain.class);

	public static void main(String[] args) {
		SpecificationFileReader sfr = new SpecificationFileReader(args[0]);
		GeneRegulationSpecification spec = sfr.read();
		BooleanGeneRegulatoryNetwork network = new BooleanGeneRegulatoryNetwork(spec.getStateTransitionRules());
		log.info(network);
		ResilienceAnalyzer analyzer = new ResilienceAnalyzer(network, 0.1);
		BDDModule bddModule = analyzer.getBDDModule();
		for (Map.Entry<SynchronousAttractorBasin, Double> entry : analyzer.resiliences().entrySet()) {
			log.info("Attractor: " + bddModule.toString(entry.getKey().getAttractorBDD()) + ",Resilience: "
					+ entry.getValue());
		}
	}
}
