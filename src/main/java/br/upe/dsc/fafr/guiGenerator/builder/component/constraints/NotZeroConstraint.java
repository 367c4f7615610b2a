/*
 * Rejects numeric strings equal to zero, and anything that does not parse.
 */
package br.upe.dsc.fafr.guiGenerator.builder.component.constraints;

import br.upe.dsc.fafr.guiGenerator.util.EConstraintType;

public class NotZeroConstraint extends AConstraint {

	public NotZeroConstraint() {
		super(EConstraintType.NOT_ZERO);
	}

	@Override
	public boolean validate(Object value) {
		try {
			String validateValue = (String) value;
			// Strings with a dot are parsed as doubles, so "0.0" fails and "0.5" passes. Other
			// strings are parsed as ints, so "0" fails and "3" passes.
			if (validateValue.contains(".")) {
				double dValue = Double.parseDouble(validateValue);
				if (dValue != 0) {
					return true;
				}
			}  else {
				int iValue = Integer.parseInt(validateValue);
				if (iValue == 0) {
					return false;
				}
				return true;
			}
		}catch (Exception e) {
			return false;
		}
		return false;
	}

	@Override
	public String getErrorMessage() {
		return "This parameter do not acept zero.";
	}
}
