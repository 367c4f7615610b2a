/*
 * Base for constraints that fixes each instance's constraint type at construction and exposes it
 * through getType. Subclasses supply the check and its message.
 */
package br.upe.dsc.fafr.guiGenerator.builder.component.constraints;

import br.upe.dsc.fafr.guiGenerator.util.EConstraintType;

public abstract class AConstraint implements IConstraint {

	private EConstraintType type;

	public AConstraint(EConstraintType type) {
		super();
		this.type = type;
	}

	public EConstraintType getType() {
		return type;
	}

}
