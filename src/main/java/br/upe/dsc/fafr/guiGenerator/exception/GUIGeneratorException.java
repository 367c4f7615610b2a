/*
 * Checked exception that keeps its message in its own field, which the overridden getMessage
 * returns.
 */
package br.upe.dsc.fafr.guiGenerator.exception;

public class GUIGeneratorException extends Exception {
	private static final long serialVersionUID = 1L;
	
	private String message;
	
	public GUIGeneratorException(String message) {
		this.message = message;
	}
	
	@Override
	public String getMessage() {
		return message;
	}
}
