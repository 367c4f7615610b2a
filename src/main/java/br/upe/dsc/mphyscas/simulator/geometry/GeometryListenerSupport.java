/*
 * Keeps an ordered list of geometry listeners and forwards each kind of change event to every one
 * of them in registration order.
 */
package br.upe.dsc.mphyscas.simulator.geometry;

import java.util.LinkedList;
import java.util.List;

public class GeometryListenerSupport {
	private List<IGeometryListener> listeners;

	public GeometryListenerSupport() {
		listeners = new LinkedList<IGeometryListener>();
	}

	/**
	 * Duplicates are not filtered, so a listener registered twice is notified twice.
	 */
	public void registerListener(IGeometryListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * Removes only the first occurrence of a listener registered more than once.
	 */
	public void removeListener(IGeometryListener listener) {
		if (listeners.contains(listener))
			listeners.remove(listener);
	}

	public void fireGeometryChanged(String parameter, Object value) {
		// Iterates the live LinkedList, so a listener that registers or removes during dispatch
		// breaks the iteration.
		for (IGeometryListener listener : listeners)
			listener.handleGeometryChanged(parameter, value);
	}

	public void fireEntityChanged(Object oldValue, Object newValue) {
		for (IGeometryListener listener : listeners)
			listener.handleEntityChanged(oldValue, newValue);
	}

	public void firePointChanged(Point p) {
		for (IGeometryListener listener : listeners)
			listener.handlePointChanged(p);
	}

	public void fireCurveChanged(Curve c) {
		for (IGeometryListener listener : listeners)
			listener.handleCurveChanged(c);
	}

	public void fireSurfaceChanged(Surface s) {
		for (IGeometryListener listener : listeners)
			listener.handleSurfaceChanged(s);
	}

	public void fireVolumeChanged(Volume v) {
		for (IGeometryListener listener : listeners)
			listener.handleVolumeChanged(v);
	}

	public int sizeOfListeners() {
		return listeners.size();
	}

	/**
	 * Returns the live list itself; getCopy reads it to register the same listeners on a copy.
	 */
	public List<IGeometryListener> getListeners() {
		return listeners;
	}
}
