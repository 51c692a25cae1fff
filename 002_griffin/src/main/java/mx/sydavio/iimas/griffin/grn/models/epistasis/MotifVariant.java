/*
 * Selects which of Motif's hard-coded networks and states are built.
 */
package mx.sydavio.iimas.griffin.grn.models.epistasis;

public enum MotifVariant {
    MOTIF_1,
    MOTIF_2,
    MOTIF_3,
    MOTIF_4,
    MOTIF_5
}
