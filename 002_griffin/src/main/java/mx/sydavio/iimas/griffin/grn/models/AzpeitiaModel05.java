/*
 * Defines a fifteen-gene Boolean regulatory network and a fixed list of expected states for it. A
 * static initializer parses one update expression per gene into a StateTransitionRule and keeps
 * them in a static set, which each constructor call passes to BooleanGeneRegulatoryNetwork. It
 * also gathers the genes into a sorted set that getGenes returns. getStable builds nine states by
 * setting eleven genes by hand, then calls addExtraGeneStates to fill in SYS, CYA, PYI5 and WYC
 * from them using the same formulas as those genes' rules.
 */
package mx.sydavio.iimas.griffin.grn.models;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import mx.sydavio.iimas.griffin.grn.BooleanGeneRegulatoryNetwork;
import mx.sydavio.iimas.griffin.grn.BooleanNetworkState;
import mx.sydavio.iimas.griffin.grn.Gene;
import mx.sydavio.iimas.griffin.grn.StateTransitionRule;
import mx.sydavio.iimas.griffin.logic.parser.SimpleBooleanExpressionParser;

public class AzpeitiaModel05 extends BooleanGeneRegulatoryNetwork implements AzpeitiaModel {

	/**
	 * These gene constants must stay above the static block, because static initializers run in
	 * text order; declared below it, they would still be null when the rules and the gene set are
	 * built.
	 */
	private static Gene SHR = new Gene("SHR");
	private static Gene SCR = new Gene("SCR");
	private static Gene JKD = new Gene("JKD");
	private static Gene MGP = new Gene("MGP");
	private static Gene MIRNA165 = new Gene("MIRNA165");
	private static Gene PHB = new Gene("PHB");
	private static Gene AUXIN = new Gene("AUXIN");
	private static Gene IAA5 = new Gene("IAA5");
	private static Gene WOX5 = new Gene("WOX5");
	private static Gene CLE = new Gene("CLE");
	private static Gene ACR = new Gene("ACR");
	private static Gene SYS = new Gene("SYS");
	private static Gene CYA = new Gene("CYA");
	private static Gene PYI5 = new Gene("PYI5");
	private static Gene WYC = new Gene("WYC");

	/**
	 * Sorted set of all fifteen genes: a TreeSet needs Gene to be comparable, and genes that
	 * compare equal would collapse into one entry.
	 */
	private static final Set<Gene> genes;
	/**
	 * A single rule set shared by every instance; the constructor passes this same object to the
	 * superclass.
	 */
	private static Set<StateTransitionRule> rules = new HashSet<>();

	static {
		// In these expressions ~ is negation, & is conjunction and | is disjunction, with
		// parentheses for grouping. Example for SHR: CYA off, SHR off, IAA5 on and PHB off give
		// (true & (false | false)) | false, so SHR turns off.
		rules.add(new StateTransitionRule(SHR, SimpleBooleanExpressionParser.parse("(~ CYA & (SHR | ~ IAA5)) |  PHB")));
		rules.add(new StateTransitionRule(SCR, SimpleBooleanExpressionParser.parse("(SYS | JKD) & ~ CYA")));
		rules.add(new StateTransitionRule(JKD, SimpleBooleanExpressionParser.parse("(SYS & (~ PHB | MGP)) | (~ PHB & MGP & JKD)")));
		rules.add(new StateTransitionRule(MGP, SimpleBooleanExpressionParser.parse("(JKD & (~ MGP | PHB)) | (~ MGP & ~ PHB & SYS)")));
		// MIRNA165 feeds back on itself, so once it is on it stays on whatever SYS does.
		rules.add(new StateTransitionRule(MIRNA165, SimpleBooleanExpressionParser.parse("SYS | MIRNA165")));
		rules.add(new StateTransitionRule(PHB, SimpleBooleanExpressionParser.parse("~ MIRNA165 & ~ CYA")));
		// AUXIN can only keep its value or switch off: with AUXIN off the rule is false, and PHB
		// on also clears it.
		rules.add(new StateTransitionRule(AUXIN, SimpleBooleanExpressionParser.parse("AUXIN & ~ PHB")));
		rules.add(new StateTransitionRule(IAA5, SimpleBooleanExpressionParser.parse("~ AUXIN")));
		rules.add(new StateTransitionRule(WOX5, SimpleBooleanExpressionParser.parse("PYI5 & MGP & WYC")));
		// CLE likewise can only hold or fall: it stays on only while JKD and IAA5 are both off.
		rules.add(new StateTransitionRule(CLE, SimpleBooleanExpressionParser.parse("CLE & ~ JKD & ~ IAA5")));
		rules.add(new StateTransitionRule(ACR, SimpleBooleanExpressionParser.parse("CLE")));
		rules.add(new StateTransitionRule(SYS, SimpleBooleanExpressionParser.parse("SHR & SCR")));
		rules.add(new StateTransitionRule(CYA, SimpleBooleanExpressionParser.parse("CLE & ACR")));
		rules.add(new StateTransitionRule(PYI5, SimpleBooleanExpressionParser.parse("~ PHB & ~ IAA5")));
		rules.add(new StateTransitionRule(WYC, SimpleBooleanExpressionParser.parse("WOX5 | ~CYA")));

		genes = new TreeSet<>();
		genes.addAll(Arrays.asList(SHR, SCR, JKD, MGP, MIRNA165, PHB, AUXIN, IAA5, WOX5, CLE, ACR, SYS, CYA, PYI5, WYC));
	}

	/**
	 * Adds no per-instance state; every model built here uses the static rule set.
	 */
	public AzpeitiaModel05() {
		super(rules);
	}

	@Override
	public Set<Gene> getGenes() {
		return genes;
	}

	/**
	 * Returns nine hand-written states. The parameter hides the static field of the same name, so
	 * each state is sized by the argument's size, not by this model's fifteen genes. Results go
	 * into a TreeSet, so two states that compare equal are kept only once.
	 */
	@Override
	public Set<BooleanNetworkState> getStable(Set<Gene> genes) {
		Set<BooleanNetworkState> stable = new TreeSet<>();
		final boolean off = false;
		final boolean on = true;
		BooleanNetworkState state;

		// First state: SHR, PHB and IAA5 on, every other core gene off. The derived genes then
		// come out as SYS false (SCR off), CYA false (CLE and ACR off), PYI5 false (PHB on) and
		// WYC true (CYA off).
		state = new BooleanNetworkState(genes.size());		
		state
			.setGeneState(ACR, off)				
			.setGeneState(IAA5, on)	
			.setGeneState(AUXIN, off)
			.setGeneState(CLE, off)			
			.setGeneState(JKD, off)				
			.setGeneState(MGP, off)			
			.setGeneState(PHB, on)				
			.setGeneState(SCR, off)
			.setGeneState(SHR, on)			
			.setGeneState(WOX5, off)
			.setGeneState(MIRNA165, off)
		;

		// Must run after all eleven core genes are set, because the derived values are read from
		// them.
		this.addExtraGeneStates(state);
		stable.add(state);

		state = new BooleanNetworkState(genes.size());
		state
		.setGeneState(ACR, off)
		.setGeneState(IAA5, on)
		.setGeneState(AUXIN, off)
		.setGeneState(CLE, off)
		.setGeneState(JKD, off)
		.setGeneState(MGP, off)
		.setGeneState(PHB, off)
		.setGeneState(SCR, off)
		.setGeneState(SHR, on)
		.setGeneState(WOX5, off)
		.setGeneState(MIRNA165, on)
		;
		
		this.addExtraGeneStates(state);
		stable.add(state);
		
		state = new BooleanNetworkState(genes.size());
		state
		.setGeneState(ACR, off)
		.setGeneState(IAA5, on)
		.setGeneState(AUXIN, off)
		.setGeneState(CLE, off)
		.setGeneState(JKD, on)
		.setGeneState(MGP, on)
		.setGeneState(PHB, off)
		.setGeneState(SCR, on)
		.setGeneState(SHR, on)
		.setGeneState(WOX5, off)
		.setGeneState(MIRNA165, on)
		;

		this.addExtraGeneStates(state);
		stable.add(state);

		state = new BooleanNetworkState(genes.size());
		state
			.setGeneState(ACR, off)				
			.setGeneState(IAA5, on)	
			.setGeneState(AUXIN, off)
			.setGeneState(CLE, off)			
			.setGeneState(JKD, on)				
			.setGeneState(MGP, off)			
			.setGeneState(PHB, off)			
			.setGeneState(SCR, off)
			.setGeneState(SHR, off)			
			.setGeneState(WOX5, off)
			.setGeneState(MIRNA165, on)
		;

		this.addExtraGeneStates(state);
		stable.add(state);

		// CLE and ACR are both on, so CYA becomes true; with WOX5 off, WYC becomes false. This and
		// the state with the same core values plus MIRNA165 on are the only two here where WYC is
		// false.
		state = new BooleanNetworkState(genes.size());
		state
			.setGeneState(ACR, on)				
			.setGeneState(IAA5, off)	
			.setGeneState(AUXIN, on)
			.setGeneState(CLE, on)			
			.setGeneState(JKD, off)				
			.setGeneState(MGP, off)			
			.setGeneState(PHB, off)			
			.setGeneState(SCR, off)
			.setGeneState(SHR, off)			
			.setGeneState(WOX5, off)
			.setGeneState(MIRNA165, off)
		;

		this.addExtraGeneStates(state);
		stable.add(state);

		state = new BooleanNetworkState(genes.size());
		state
		.setGeneState(ACR, off)
		.setGeneState(IAA5, off)
		.setGeneState(AUXIN, on)
		.setGeneState(CLE, off)
		.setGeneState(JKD, off)
		.setGeneState(MGP, off)
		.setGeneState(PHB, off)
		.setGeneState(SCR, off)
		.setGeneState(SHR, on)
		.setGeneState(WOX5, off)
		.setGeneState(MIRNA165, on)
		;
		
		this.addExtraGeneStates(state);
		stable.add(state);
		
		state = new BooleanNetworkState(genes.size());
		state
		.setGeneState(ACR, off)
		.setGeneState(IAA5, off)
		.setGeneState(AUXIN, on)
		.setGeneState(CLE, off)
		.setGeneState(JKD, on)
		.setGeneState(MGP, on)
		.setGeneState(PHB, off)
		.setGeneState(SCR, on)
		.setGeneState(SHR, on)
		.setGeneState(WOX5, off)
		.setGeneState(MIRNA165, on)
		;

		this.addExtraGeneStates(state);
		stable.add(state);

		state = new BooleanNetworkState(genes.size());
		state
			.setGeneState(ACR, on)				
			.setGeneState(IAA5, off)	
			.setGeneState(AUXIN, on)
			.setGeneState(CLE, on)			
			.setGeneState(JKD, off)				
			.setGeneState(MGP, off)			
			.setGeneState(PHB, off)			
			.setGeneState(SCR, off)
			.setGeneState(SHR, off)			
			.setGeneState(WOX5, off)
			.setGeneState(MIRNA165, on)
		;

		this.addExtraGeneStates(state);
		stable.add(state);

		// The only state with WOX5 on: SHR and SCR on give SYS true, and PHB and IAA5 both off
		// give PYI5 true.
		state = new BooleanNetworkState(genes.size());
		state
			.setGeneState(ACR, off)				
			.setGeneState(IAA5, off)	
			.setGeneState(AUXIN, on)
			.setGeneState(CLE, off)			
			.setGeneState(JKD, on)				
			.setGeneState(MGP, off)			
			.setGeneState(PHB, off)			
			.setGeneState(SCR, on)
			.setGeneState(SHR, on)			
			.setGeneState(WOX5, on)
			.setGeneState(MIRNA165, on)
		;

		this.addExtraGeneStates(state);
		stable.add(state);

		return stable;
	}
	
	/**
	 * Writes the four derived genes from the core genes, using the same formulas as the SYS, CYA,
	 * PYI5 and WYC rules.
	 */
	private void addExtraGeneStates(BooleanNetworkState state) {
		state.setGeneState(SYS, state.getGeneState(SHR) && state.getGeneState(SCR));
		state.setGeneState(CYA, state.getGeneState(CLE) && state.getGeneState(ACR));
		state.setGeneState(PYI5, !state.getGeneState(PHB) && !state.getGeneState(IAA5));
		// Must come after the CYA line, because WYC reads the CYA value just written; placed
		// earlier, it would see CYA's previous value.
		state.setGeneState(WYC, state.getGeneState(WOX5) || !state.getGeneState(CYA));
	}
}
