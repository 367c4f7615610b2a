package br.upe.dsc.fafr.guiGenerator.builder.component.listener;

import br.upe.dsc.fafr.guiGenerator.builder.component.IComponent;

import java.util.LinkedList;
import java.util.List;

/**
 * Represents the set of listeners of a component and the access gateway to those listeners. Therefore, all logic to
 * listener handling is wrapped by this bean.
 * 
 */
public class ComponentListenerSupport {

	/** That is the list of listeners to be supported. **/
	private List<IComponentListener> listeners;

	/** Basic constructor. **/
	public ComponentListenerSupport() {
		listeners = new LinkedList<IComponentListener>();
	}

	/**
	 * Adds a unknown listener to this support.
	 * @param listener
	 */
	public void add(IComponentListener listener) {
		// Duplicates are kept, so a listener added twice is notified twice.
		listeners.add(listener);
	}

	/**
	 * Removes a unknown listener from this support.
	 * @param listener
	 */
	public void remove(IComponentListener listener) {
		if (listeners.contains(listener)) {
			// Only the first occurrence is removed.
			listeners.remove(listener);
		}
	}

	/**
	 * Fires the event to all registered listeners.
	 */
	public void fireEvent(IComponent component) {
		// Listeners run in registration order. Adding or removing a listener from inside handle()
		// makes this loop throw ConcurrentModificationException.
		for (IComponentListener listener : listeners) {
			listener.handle(component);
		}
	}

	/**
	 * @return The number of supported listeners.
	 */
	public int sizeOf() {
		return listeners.size();
	}
}
