/*
 * Accepts strings that parse as a Java int.
 */
package br.upe.dsc.fafr.guiGenerator.builder.component.constraints;

import br.upe.dsc.fafr.guiGenerator.util.EConstraintType;

public class IntegerConstraint extends AConstraint {

	public IntegerConstraint() {
		super(EConstraintType.INTEGER);
	}

	@Override
	public boolean validate(Object value) {
		if (value instanceof String) {
			String strValue = (String) value;
			try {
				// Parsing is the check: "12" and "-7" pass, while "1.5", "", and "3000000000"
				// (beyond the int range) throw and fail.
				new Integer(strValue);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	@Override
	public String getErrorMessage() {
		return "The value inserted is not an integer number.";
	}
}
