package br.upe.dsc.mphyscas.core.view;

/**
 * An enumeration used to select the state of the view.
 *
 */
public enum EViewState {	
	/** Represents a view with saved data.  */
	SAVED, 
	/** Represents a view that has been reseted. */
	RESETED,
	/** Represents a view with new data. */
	NEW,
	/** Represents a view with data modified. */
	MODIFIED,
	/** Represents a view with no data to be changed. */
	READ_ONLY;
}
