/*
 * Twelve constraint kinds as plain enum constants, carrying no values or checking logic of their
 * own.
 */
package br.upe.dsc.fafr.guiGenerator.util;

public enum EConstraintType {
	NOT_EMPTY,
	
	NOT_ZERO,
	
	INTEGER,
	
	REAL,
	
	MAX_VALUE,
	
	MIN_VALUE,
	
	ALLOWS_POSITIVE,
	
	ALLOWS_NEGATIVE,
	
	FILTER_FILE,
	
	FILE,
	
	SELECTION,
	
	DEPENDENCE
}
