package br.upe.dsc.mphyscas.simulator.data;

import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;

/**
 * Receives events from SimulationDataListenerSupport. SimulationData sends "RESET" and "CLOSE" as
 * simulation changes, and "CREATE", "REMOVE", "MODIFY", "GEOMETRY_DATA" and "GEOMETRIC_COMPONENTS"
 * as geometry changes. For removals or deactivations, the old value carries the item and the new
 * value is null.
 */
public interface ISimulationDataListener {
	/**
	 * Method that is called when the main simulation data change.
	 * 
	 * @param parameter
	 *            the parameter that describes the simulation data change
	 * @param oldValue
	 *            the value of the parameter before the change
	 * @param newValue
	 *            the value of the parameter after the change
	 */
	void handleSimulationDataChanged(String parameter, Object oldValue,
			Object newValue);

	/**
	 * Method that is called when the phenomena configuration change.
	 * 
	 * @param code
	 *            the configuration's code
	 * @param parameter
	 *            the parameter that describes the configuration change
	 * @param oldValue
	 *            the value of the parameter before the change
	 * @param newValue
	 *            the value of the parameter after the change
	 */
	void handlePhenomenonConfigurationChanged(int code, String parameter,
			Object oldValue, Object newValue);

	/**
	 * Method that is called when the geometry data change.
	 * 
	 * @param parameter
	 *            the parameter that describes the geometry data change
	 * @param value
	 *            the value associated with the change
	 */
	void handleGeometryChanged(String parameter, Object value);

	/**
	 * Methos that is called when the state of a view change
	 * 
	 * @param viewName
	 *            the name of the view
	 * @param state
	 *            the new state of the view
	 */
	void handleViewStateChanged(String viewName, EViewCorrectnessState state);
}
