/*
 * Keys for attributes of geometric entities: name, methods, coordinates, endpoints and child
 * add/remove actions.
 */
package br.upe.dsc.mphyscas.simulator.geometry;

public enum EGeometryAttributes {
	NAME, METHODS, ADD_CONTROLLER_POINTS, REMOVE_CONTROLLER_POINTS, COORD_X, COORD_Y, COORD_Z,
	START_POINT, END_POINT, ADD_CURVE, REMOVE_CURVE, ADD_SURFACE, REMOVE_SURFACE
}
