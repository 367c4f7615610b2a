package br.upe.dsc.mphyscas.builder.data;

import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;

import java.util.LinkedList;
import java.util.List;

/**
 * Support class for registering {@link IBuilderDataListener} instances.
 * 
 * 
 */
public class BuilderDataListenerSupport {

	/**
	 * List of {@link IBuilderDataListener} instances.
	 */
	private List<IBuilderDataListener> listeners = new LinkedList<IBuilderDataListener>();

	/**
	 * Register a listener instance implementing {@link IBuilderDataListener}.
	 * 
	 * @param listener
	 *            The {@link IBuilderDataListener} instance to be registered.
	 */
	public void registerListener(IBuilderDataListener listener) {
		// Duplicates are kept, so a listener registered twice is notified twice per event. A null
		// listener makes every later fire throw NullPointerException.
		this.listeners.add(listener);
	}

	/**
	 * Removes a registered {@link IBuilderDataListener} instance.
	 * 
	 * @param listener
	 *            The {@link IBuilderDataListener} to be removed.
	 */
	public void removeListener(IBuilderDataListener listener) {
		// Removes only the first matching entry. A listener registered twice stays registered
		// once.
		this.listeners.remove(listener);
	}

	/**
	 * Notify the listeners of a builder property change.
	 * 
	 * @param property
	 *            The property that wen changed.
	 * @param oldValue
	 *            The old value of the property.
	 * @param newValue
	 *            The new value of the property.
	 */
	public void fireBuilderDataChanged(final String property, final Object oldValue, final Object newValue) {
		// Listeners are notified in registration order. A handler must not register or remove
		// listeners during a fire, or the LinkedList iterator throws
		// ConcurrentModificationException.
		for (IBuilderDataListener listener : listeners) {
			listener.handleBuilderPorpertiesChanged(property, oldValue, newValue);
		}
	}

	/**
	 * Notify a block (or module) information change.
	 */
	public void fireBlockChanged() {
		for (IBuilderDataListener listener : listeners) {
			listener.handleBlocksChanged();
		}
	}

	/**
	 * Notify the change of the kernel main information.
	 */
	public void fireKernelChanged() {
		for (IBuilderDataListener listener : listeners) {
			listener.handleKernelChanged();
		}
	}

	/**
	 * Notify the correctness state change of a given view.
	 * 
	 * @param viewName
	 *            The name of the view of which the state changed.
	 * @param newState
	 *            The state of the view, that is, correct or incorrect
	 *            (according to {@link EViewCorrectnessState}).
	 */
	public void fireViewChanged(String viewName, EViewCorrectnessState newState) {
		for (IBuilderDataListener listener : listeners) {
			listener.handleViewStateChanged(viewName, newState);
		}
	}

	/**
	 * Notify the change of the global states information.
	 */
	public void fireGlobalStatesChanged() {
		for (IBuilderDataListener listener : listeners) {
			listener.handleGlobalStatesChanged();
		}
	}

	/**
	 * Notify the change of the groups information.
	 */
	public void fireGroupsChanged() {
		for (IBuilderDataListener listener : listeners) {
			listener.handleGroupsChanged();
		}
	}

	/**
	 * Notify the change of the local states information.
	 */
	public void fireLocalStatesChanged() {
		for (IBuilderDataListener listener : listeners) {
			listener.handleLocalStatesChanged();
		}
	}

	/**
	 * Notify the change of the phenomena information.
	 */
	public void firePhenomenaChanged() {
		for (IBuilderDataListener listener : listeners) {
			listener.handlePhenomenaChanged();
		}
	}

	/**
	 * Notify the change of the quantities information.
	 */
	public void fireQuantityTasksChanged() {
		for (IBuilderDataListener listener : listeners) {
			listener.handleQuantityTasksChanged();
		}
	}

	/**
	 * Notify the change of the vector field information.
	 */
	public void fireVectorFieldsChanged() {
		for (IBuilderDataListener listener : listeners) {
			listener.handleVectorFieldsChanged();
		}
	}
	
	/**
	 * Remove all the registered listeners.
	 */
	public void removeAll() {
		// After this, every fire method is a no-op until a listener is registered again.
		this.listeners.clear();
	}
}
