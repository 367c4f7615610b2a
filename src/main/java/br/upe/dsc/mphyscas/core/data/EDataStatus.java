package br.upe.dsc.mphyscas.core.data;

/**
 * Status of the open files that can be opened. The possible status
 * are closed or open.
 *
 */
public enum EDataStatus {
	/**
	 * Declaration order fixes ordinal(): OPEN is 0, CLOSE is 1.
	 */
	OPEN, CLOSE;
}
