package br.upe.dsc.mphyscas.simulator.view.command;

import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.simulator.geometry.EGeometryAttributes;
import br.upe.dsc.mphyscas.simulator.view.data.GeometryViewData;

/**
 * Command used to set value of coordinate of a point (x, y or z)
 */
public class SetPointCoordParameterViewCommand implements IViewCommand {

    /**
     * Attribute pointId.
     */
    private int pointId;

    /**
     * Attribute attId.
     */
    private EGeometryAttributes attId;

    /**
     * Attribute coord.
     */
    private float coord;

    /**
     * Attribute data.
     */
    private GeometryViewData data;

    /**
     * Constructor.
     * 
     * @param data
     *            to set value.
     * @param pointId
     *            to set value.
     * @param attId
     *            to set value.
     * @param coord
     *            to set value.
     */
    public SetPointCoordParameterViewCommand(GeometryViewData data,
            int pointId, EGeometryAttributes attId, float coord) {
        this.data = data;
        this.pointId = pointId;
        // attId picks which coordinate (x, y or z) of the point coord replaces.
        this.attId = attId;
        this.coord = coord;

    }

    /**
     * Executes the command.
     */
    public void execute() {
        // The geometry is fetched at execute time. The edit goes to the object GeometryViewData
        // got from getCopy, not to the geometry passed to its constructor.
        data.getGeometry().setPointCoord(pointId, this.attId, this.coord);
    }

}
