/*
 * Accepts numeric strings strictly below a configured limit. Limit and value are each parsed as a
 * double when they contain a dot and as an int otherwise, then compared.
 */
package br.upe.dsc.fafr.guiGenerator.builder.component.constraints;

import br.upe.dsc.fafr.guiGenerator.util.EConstraintType;

public class MaxValueConstraint extends AConstraint {

	/**
	 * Kept as text so that parsing happens on each check and the message can repeat it verbatim.
	 */
	private String maxValue;

	public MaxValueConstraint(String maxValue) {
		super(EConstraintType.MAX_VALUE);
		this.maxValue = maxValue;
	}

	@Override
	public boolean validate(Object value) {
		try {
			String validateValue = (String) value;
			boolean isIntegerMaxValue = true;
			int iMaxValue = 0;
			double dMaxValue = 0;
			// Example: limit "10" is parsed as an int. Value "9.5" goes through the double branch
			// and passes (9.5 < 10), while "10" fails because the comparison is strict.
			if (maxValue.contains(".")) {
				dMaxValue = new Double(maxValue);
				isIntegerMaxValue = false;
			} else {
				iMaxValue = new Integer(maxValue);
			}
			if (validateValue.contains(".")) {
				double dValue = new Double(validateValue);
				if (isIntegerMaxValue) {
					if (dValue < iMaxValue) {
						return true;
					}
				} else {
					if (dValue < dMaxValue) {
						return true;
					}
				}
			} else {
				int iValue = new Integer(validateValue);
				if (isIntegerMaxValue) {
					if (iValue < iMaxValue) {
						return true;
					}
				} else {
					if (iValue < dMaxValue) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	@Override
	public String getErrorMessage() {
		return "The value needs to be less than " + maxValue;
	}

}
