package br.upe.dsc.mphyscas.simulator.geometry;

/**
 * ARC counts as a curve in Curve.equals but not in Curve.update.
 */
public enum EGeometryType {
	POINT, CURVE, ARC, SURFACE, VOLUME, COMPONENT
}
