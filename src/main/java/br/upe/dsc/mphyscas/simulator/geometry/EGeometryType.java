package br.upe.dsc.mphyscas.simulator.geometry;

/**
 * ARC counts as a curve in Curve.equals and Curve.update.
 */
public enum EGeometryType {
	POINT, CURVE, ARC, SURFACE, VOLUME, COMPONENT
}
