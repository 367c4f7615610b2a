/*
 * Seven component kinds as plain enum constants, with no fields or behaviour attached.
 */
package br.upe.dsc.fafr.guiGenerator.util;

public enum EComponentType {
	CHECK,
	
	FILE,
	
	PRIORITY_LIST,
	
	SELECTION,
	
	SEPARATOR,

	TABLE_CHECK,
	
	TEXT
}
