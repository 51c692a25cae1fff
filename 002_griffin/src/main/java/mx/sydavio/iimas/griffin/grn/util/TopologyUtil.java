package mx.sydavio.iimas.griffin.grn.util;

import java.util.Set;
import java.util.stream.Collectors;

import mx.sydavio.iimas.griffin.grn.GeneRegulation;

/**
 * Utility to work with network topologies.
 */
public class TopologyUtil {

  /**
   * Calculate the set of ambiguous regulations which exist in the given topology 
   * (which would be <code>empty</code> if this is <i>monotonic</i>.
   * 
   * A regulation A is considered <i>ambiguous</i> if there is another regulation B
   * that contradicts A on the type of influence within the topology; for example:
   * 
   * A -> B (+)
   * 
   * is <i>ambiguous</i> if there is another regulation in the topology:
   * 
   * A -> B (-)
   */
  public static Set<GeneRegulation> obtainAmbiguousRegulations(Set<GeneRegulation> topology) {
    // Both regulations of a contradicting pair pass the filter, so the result holds them in pairs.
    // The membership test relies on GeneRegulation equality comparing source, target and type.
    return topology.stream()
        .filter(r -> topology.contains(
            new GeneRegulation(r.getSource(), r.getTarget(),
                r.getType() == GeneRegulation.Type.NEGATIVE ? GeneRegulation.Type.POSITIVE
                    : GeneRegulation.Type.NEGATIVE))).collect(Collectors.toSet());
  }
}
