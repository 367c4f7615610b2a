/*
 * Contract that every component constraint implements: a check of one value and the message shown
 * when it fails.
 */
package br.upe.dsc.fafr.guiGenerator.builder.component.constraints;

public interface IConstraint {

	public boolean validate(Object value);

	public String getErrorMessage();

}
