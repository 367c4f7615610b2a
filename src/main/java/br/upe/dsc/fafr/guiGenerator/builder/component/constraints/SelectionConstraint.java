/*
 * Accepts a value only when it exactly equals one of a fixed list of items. The same array
 * supplies the combo choices that a selection component shows.
 */
package br.upe.dsc.fafr.guiGenerator.builder.component.constraints;

import br.upe.dsc.fafr.guiGenerator.util.EConstraintType;

public class SelectionConstraint extends AConstraint {

	private String[] items;

	public SelectionConstraint(String[] items) {
		super(EConstraintType.SELECTION);
		this.items = items;
	}

	@Override
	public boolean validate(Object value) {
		String valueStr = (String) value;
		if (value instanceof String) {
			// Matching is exact and case-sensitive: with items Low and High, "high" fails.
			for (String str : this.items) {
				if (str.equals(valueStr)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the stored array itself, so a change made by a caller alters what validate accepts.
	 */
	public String[] getItems() {
		return items;
	}

	@Override
	public String getErrorMessage() {
		return "The value inserted is not a valid value.";
	}

}
