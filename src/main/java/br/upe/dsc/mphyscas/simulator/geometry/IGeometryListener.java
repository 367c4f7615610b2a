/*
 * Callbacks for geometry changes: a named property with its value, a replaced entity, or one
 * changed point, curve, surface or volume.
 */
package br.upe.dsc.mphyscas.simulator.geometry;

public interface IGeometryListener
{

	public void handleGeometryChanged(String propertyName, Object value);

	public void handleEntityChanged(Object oldValue, Object newValue);

	public void handlePointChanged(Point point);

	public void handleCurveChanged(Curve curve);

	public void handleSurfaceChanged(Surface surface);

	public void handleVolumeChanged(Volume volume);

}
