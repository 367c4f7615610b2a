/*
 * Supplies an abstract IBuilderDataListener in which every handler, including the property and
 * view-state callbacks, does nothing. A subclass overrides only the events it needs and ignores
 * the rest.
 */
package br.upe.dsc.mphyscas.builder.data;

import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;

/**
 * Provides a minimal implementation for the interface {@link IBuilderDataListener}
 * 
 * 
 */
public abstract class BuilderDataAdapter implements IBuilderDataListener {

	@Override
	public void handleGlobalStatesChanged() {
	}

	@Override
	public void handleBuilderPorpertiesChanged(final String property, final Object oldValue, final Object newValue) {
	}

	@Override
	public void handleKernelChanged() {
	}

	@Override
	public void handleBlocksChanged() {
	}

	@Override
	public void handleGroupsChanged() {
	}

	@Override
	public void handleLocalStatesChanged() {
	}

	@Override
	public void handlePhenomenaChanged() {
	}

	@Override
	public void handleQuantityTasksChanged() {
	}

	@Override
	public void handleVectorFieldsChanged() {
	}
	
	/**
	 * Discards both the view name and its correctness state; only an overriding class sees the
	 * values sent by fireViewChanged.
	 */
	@Override
	public void handleViewStateChanged(String viewName, EViewCorrectnessState state) {
	}
}
