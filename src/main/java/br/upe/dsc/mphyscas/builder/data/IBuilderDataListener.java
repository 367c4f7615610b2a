package br.upe.dsc.mphyscas.builder.data;

import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;

/**
 * Interface for listening to builder data change events.
 * 
 * 
 */
public interface IBuilderDataListener {

	/**
	 * Receives the notification of a builder property change.
	 * 
	 * @param property
	 *            The property that wen changed.
	 * @param oldValue
	 *            The old value of the property.
	 * @param newValue
	 *            The new value of the property.
	 */
	public void handleBuilderPorpertiesChanged(String property, Object oldValue, Object newValue);

	/**
	 * Receives the change of the kernel main information.
	 */
	public void handleKernelChanged();

	/**
	 * Receives the change of the global states information.
	 */
	public void handleGlobalStatesChanged();

	/**
	 * Receives a block (or module) information change.
	 */
	public void handleBlocksChanged();

	/**
	 * Receives the change of the groups information.
	 */
	public void handleGroupsChanged();

	/**
	 * Receives the change of the local states information.
	 */
	public void handleLocalStatesChanged();

	/**
	 * Receives the change of the phenomena information.
	 */
	public void handlePhenomenaChanged();

	/**
	 * Receives the change of the quantities information.
	 */
	public void handleQuantityTasksChanged();

	/**
	 * Receives the change of the vector field information.
	 */
	public void handleVectorFieldsChanged();
	
	/**
	 * Receives the correctness state change of a given view.
	 */
	public void handleViewStateChanged(final String viewName, final EViewCorrectnessState state);
}
