/*
 * Selects whether Motif adds self-interactions on its input genes.
 */
package mx.sydavio.iimas.griffin.grn.models.epistasis;

public enum InputVariant {
    CONSTANT_INPUT,
    IDENTITY_FUNCTION
}
