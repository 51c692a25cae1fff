package mx.sydavio.iimas.griffin.grn;

/**
 * The codes of an interaction: mandatory (M) or optional (O); positive (P),
 * negative (N) or of unspecified sign (US); unambiguous (U) or possibly
 * ambiguous (PA).
 */
public enum GeneInteractionType {
	/**
	 * GeneInteraction orders types by this declaration order, so reordering it changes how
	 * interaction sets iterate.
	 */
	MPU, MNU, MPPA, MNPA, OPU, ONU, OPPA, ONPA, MUSU, OUSU
}
