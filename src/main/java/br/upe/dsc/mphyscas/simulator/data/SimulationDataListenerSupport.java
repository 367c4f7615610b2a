package br.upe.dsc.mphyscas.simulator.data;

import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;

import java.util.LinkedList;
import java.util.List;

/**
 * Delivers simulation data events synchronously, on the calling thread, in registration order.
 */
public class SimulationDataListenerSupport {

	/**
	 * The list of listeners.
	 */
	private List<ISimulationDataListener> listeners;

	/**
	 * Constructor.
	 */
	public SimulationDataListenerSupport() {
		this.listeners = new LinkedList<ISimulationDataListener>();
	}

	/**
	 * Register a listener.
	 * 
	 * @param listener
	 *            the listener to be registred.
	 */
	public void registerListener(ISimulationDataListener listener) {
		// Duplicates are accepted: a listener registered twice is notified twice and must be
		// removed twice.
		this.listeners.add(listener);
	}

	/**
	 * Remove listener.
	 * 
	 * @param listener
	 *            the listener to be removed.
	 */
	public void removeListener(ISimulationDataListener listener) {
		// Removes only the first occurrence. A listener that was never registered is ignored.
		if (this.listeners.contains(listener)) {
			this.listeners.remove(listener);
		}
	}

	/**
	 * Fire a simulation data change.
	 * 
	 * @param parameter
	 *            the parameter that describes the SimulationData change
	 * @param oldValue
	 *            the value of the parameter before the change
	 * @param newValue
	 *            the value of the parameter after the change
	 */
	public void fireSimulationDataChanged(String parameter, Object oldValue,
			Object newValue) {
		// This applies to every fire method. A listener that registers or removes listeners during
		// dispatch causes ConcurrentModificationException. A listener that throws stops delivery
		// to the listeners after it.
		for (ISimulationDataListener listener : this.listeners) {
			listener.handleSimulationDataChanged(parameter, oldValue, newValue);
		}
	}

	/**
	 * Fire a phenomenon configuration change.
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
	public void firePhenomenomConfigurationChanged(int code, String parameter,
			Object oldValue, Object newValue) {
		for (ISimulationDataListener listener : this.listeners) {
			listener.handlePhenomenonConfigurationChanged(code, parameter,
					oldValue, newValue);
		}
	}

	/**
	 * Fire a geometry change.
	 * 
	 * @param parameter
	 *            the parameter that describes the geometry change
	 * @param value
	 *            the value associated with the change
	 */
	public void fireGeometryChanged(String parameter, Object value) {
		for (ISimulationDataListener listener : this.listeners) {
			listener.handleGeometryChanged(parameter, value);
		}
	}

	/**
	 * Fire when the view state changes.
	 * 
	 * @param viewName
	 *            the view name
	 * @param correctnessState
	 *            the new state of the view
	 */
	public void fireViewStateChanged(String viewName,
			EViewCorrectnessState correctnessState) {
		for (ISimulationDataListener listener : this.listeners) {
			listener.handleViewStateChanged(viewName, correctnessState);
		}
	}

	/**
	 * Get the size of listeners.
	 * 
	 * @return the size of listeners
	 */
	public int sizeOfListeners() {
		// Counts registrations, so a listener registered twice counts twice.
		return this.listeners.size();
	}
}
