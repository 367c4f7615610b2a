/*
 * Passes when another component's saved data equals the value a dependence expects. The builder
 * resolves the other component from the dependence's component code.
 */
package br.upe.dsc.fafr.guiGenerator.builder.component.constraints;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.IComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.dependence.DependenceData;
import br.upe.dsc.fafr.guiGenerator.util.EConstraintType;

public class DependenceConstraint extends AConstraint {

	private Builder builder;

	public DependenceConstraint(Builder builder) {
		super(EConstraintType.DEPENDENCE);
		this.builder = builder;
	}

	@Override
	public boolean validate(Object value) {
		// Only DependenceData is checked; any other value, including a String, fails.
		if (value instanceof DependenceData) {
			DependenceData dependence = (DependenceData) value;
			IComponent dependentComponent = builder.getComponent(dependence.getDependentComponentCode());
			// Compares with equals against the whole saved data object, not against a single
			// string.
			if (dependentComponent.saveData().equals(dependence.getValue())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getErrorMessage() {
		// Gives an empty message, so a failure has no text to show.
		return "";
	}

}
