package br.upe.dsc.fafr.guiGenerator.builder.component.listener;

import br.upe.dsc.fafr.guiGenerator.builder.component.IComponent;

/**
 * Interface that defines the contract of component listeners. This is useful to handle specially the component behavior. 
 * 
 */
public interface IComponentListener {

	/**
	 * Event activated.
	 * @param component
	 */
	public void handle(IComponent component);
}
