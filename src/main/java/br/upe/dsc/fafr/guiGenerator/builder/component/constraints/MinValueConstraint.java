/*
 * Accepts numeric strings strictly above a configured limit. Limit and value are each parsed as a
 * double when they contain a dot and as an int otherwise, then compared.
 */
package br.upe.dsc.fafr.guiGenerator.builder.component.constraints;

import br.upe.dsc.fafr.guiGenerator.util.EConstraintType;

public class MinValueConstraint extends AConstraint {
	/**
	 * Kept as text so that parsing happens on each check and the message can repeat it verbatim.
	 */
	private String minValue;

	public MinValueConstraint(String minValue) {
		super(EConstraintType.MIN_VALUE);
		this.minValue = minValue;
	}

	@Override
	public boolean validate(Object value) {
		try {
			String validateValue = (String) value;
			boolean isIntegerMinValue = true;
			int iMinValue = 0;
			double dMinValue = 0;
			// Example: limit "0.5" is parsed as a double. Value "1" goes through the int branch
			// and passes (1 > 0.5), while "0.5" fails because the comparison is strict.
			if (minValue.contains(".")) {
				dMinValue = new Double(minValue);
				isIntegerMinValue = false;
			} else {
				iMinValue = new Integer(minValue);
			}
			if (validateValue.contains(".")) {
				double dValue = new Double(validateValue);
				if (isIntegerMinValue) {
					if (dValue > iMinValue) {
						return true;
					}
				} else {
					if (dValue > dMinValue) {
						return true;
					}
				}
			} else {
				int iValue = new Integer(validateValue);
				if (isIntegerMinValue) {
					if (iValue > iMinValue) {
						return true;
					}
				} else {
					if (iValue > dMinValue) {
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
		return "The value needs to be higher than " + minValue;
	}

}
