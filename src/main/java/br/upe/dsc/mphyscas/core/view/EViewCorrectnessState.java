package br.upe.dsc.mphyscas.core.view;

/**
 * 
 * An enumeration used to display the correctness state of the view.
 *
 */
public enum EViewCorrectnessState {
	/** Indicate that the state was corretly set. */	
	CORRECT,
	/** Indicate that the view is incomplete. */
	INCOMPLETE, 
	/** Indicate that the view contains a mistake. */
	ERROR,
	/** Indicate that the view is disabled. */	
	DISABLED;	
}
