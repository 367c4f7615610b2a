package br.upe.dsc.mphyscas.simulator.view.data;

import br.upe.dsc.mphyscas.simulator.geometry.Geometry;

/**
 * Handles geometry parameters of corresponding geometry view.
 * <p>
 * This class simulates geometry data while changes aren't saved.
 * </p>
 */
public class GeometryViewData {

    private Geometry geometry;

    /**
     * Constructor. Creates a copy of Geometry object.
     * 
     * @param geometry
     *            to copy.
     */
    public GeometryViewData(Geometry geometry) {

        // Every edit through getGeometry acts on the object returned by getCopy, not on the
        // argument.
        this.geometry = geometry.getCopy();
    }

    /**
     * @return geometry.
     */
    public Geometry getGeometry() {

        return geometry;
    }
}
