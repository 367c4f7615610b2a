/*
 * Callbacks a repository invokes after a component is added to it or removed from it.
 */
package br.upe.dsc.mphyscas.core.repository;

import br.upe.dsc.mphyscas.core.component.Component;

public interface IRepositoryListener {

	public void handleAddComponentToRepository(Component component);
	
	public void handleRemoveComponentToRepository(Component component);
	
}
