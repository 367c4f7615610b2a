/*
 * Rejects values that are not strings, and the empty string. Any other string passes.
 */
package br.upe.dsc.fafr.guiGenerator.builder.component.constraints;

import br.upe.dsc.fafr.guiGenerator.util.EConstraintType;

public class NotEmptyConstraint extends AConstraint {

	public NotEmptyConstraint() {
		super(EConstraintType.NOT_EMPTY);
	}

	@Override
	public boolean validate(Object value) {
		// A null value is not an instance of String, so it fails here. A blank string such as " "
		// still passes.
		if (value instanceof String) {
			String strValue = (String) value;
			if (strValue == null || strValue.equals("")) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	@Override
	public String getErrorMessage() {
		return "This parameter do not acept an empty value.";
	}
}
