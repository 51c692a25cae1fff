/*
 * Selects whether Motif adds its hypothesis edges; MOTIF_5 requires INCLUDE_HYPOTHESIS.
 */
package mx.sydavio.iimas.griffin.grn.models.epistasis;

public enum TopologyVariant {
    BASE_ONLY,
    INCLUDE_HYPOTHESIS
}
