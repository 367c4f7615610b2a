package br.upe.dsc.fafr.guiGenerator.builder.component.dependence;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;

/**
 * Class representing that has dependency, with specification of the component value which causes the dependency. The
 * dependency component is that that can be enabled or disabled based on the current value of the "required" component.
 * That is, the dependency is from its "required" component.
 * 
 */
public class DependenceData {

	/** The dependent component code. **/
	private int dependentComponentCode;

	/** The component value to enabled this component. **/
	private ComponentData value;

	/**
	 * Constructor with attributes.
	 * @param value
	 */
	public DependenceData(ComponentData value) {
		// The dependent code is always taken from the value's component code, so the two cannot
		// disagree. A null value throws NullPointerException here.
		this.dependentComponentCode = value.getComponentCode();
		this.value = value;
	}

	/**
	 * @return The dependent component code.
	 */
	public int getDependentComponentCode() {
		return dependentComponentCode;
	}

	/**
	 * @return The component value which causes this component enabled.
	 */
	public ComponentData getValue() {
		return value;
	}

}
