/*
 * Accepts strings that parse as a Java double.
 */
package br.upe.dsc.fafr.guiGenerator.builder.component.constraints;

import br.upe.dsc.fafr.guiGenerator.util.EConstraintType;

public class RealConstraint extends AConstraint {

	public RealConstraint() {
		super(EConstraintType.REAL);
	}

	@Override
	public boolean validate(Object value) {
		if (value instanceof String) {
			String strValue = (String) value;
			try {
				// Parsing is the check: "3", "2.5", and "1e5" pass, while "" and "abc" throw and
				// fail.
				new Double(strValue);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	@Override
	public String getErrorMessage() {
		return "The value inserted is not an real number.";
	}
}
