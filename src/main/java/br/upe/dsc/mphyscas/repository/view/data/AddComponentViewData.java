/*
 * Holds the fields entered for a new repository component: a component type and name, version and
 * description strings that start out empty.
 */
package br.upe.dsc.mphyscas.repository.view.data;

import br.upe.dsc.mphyscas.repository.view.EComponentType;

public class AddComponentViewData {
	private EComponentType componentType;
	private String componentName = "";
	private String componentVersion = "";
	private String componentDescription = "";

	/**
	 * Picks the enum constant whose toString equals the given text; text matching none of the five
	 * constants keeps the previous type, so componentType stays null until a matching string
	 * arrives.
	 */
	public void setComponentType(String type) {
		if (type.equals(EComponentType.BLOCK_ALGORITHM.toString())) {
			this.componentType = EComponentType.BLOCK_ALGORITHM;
		} else if (type.equals(EComponentType.KERNEL_ALGORITHM.toString())) {
			this.componentType = EComponentType.KERNEL_ALGORITHM;
		} else if (type.equals(EComponentType.METHOD.toString())) {
			this.componentType = EComponentType.METHOD;
		} else if (type.equals(EComponentType.PHENOMENON.toString())) {
			this.componentType = EComponentType.PHENOMENON;
		} else if (type.equals(EComponentType.QUANTITY.toString())) {
			this.componentType = EComponentType.QUANTITY;
		}
	}

	public void setComponentName(String name) {
		this.componentName = name;
	}

	public void setComponentVersion(String version) {
		this.componentVersion = version;
	}

	public void setComponentDescription(String description) {
		this.componentDescription = description;
	}
}
