package br.upe.dsc.mphyscas.simulator.view.command;

import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.simulator.geometry.EGeometryAttributes;
import br.upe.dsc.mphyscas.simulator.geometry.Surface;
import br.upe.dsc.mphyscas.simulator.view.data.GeometryViewData;

/**
 * Command used to define the surfaces which compose the current volume.
 */
public class SetSurfacesOfVolumeViewCommand implements IViewCommand {

    /**
     * Attribute volumeId.
     */
    private int volumeId;

    /**
     * Attribute attId.
     */
    private EGeometryAttributes attId;

    /**
     * Attribute surface.
     */
    private Surface surface;

    /**
     * Attribute data.
     */
    private GeometryViewData data;

    /**
     * Constructor.
     * 
     * @param data
     *            to set surface.
     * @param volumeId
     *            of the volume.
     * @param attId
     *            of the attribute.
     * @param surfaceId
     *            to set attribute.
     */
    public SetSurfacesOfVolumeViewCommand(GeometryViewData data, int volumeId,
            EGeometryAttributes attId, int surfaceId) {

        this.data = data;
        this.volumeId = volumeId;
        this.attId = attId;
        // The surface is resolved once, here, from surfaceId. execute uses this object even if the
        // geometry's surface for that id changes before it runs.
        this.surface = data.getGeometry().getSurface(surfaceId);
    }

    /**
     * Executes the command.
     */
    public void execute() {
        // attId selects which slot of the volume receives the surface. The geometry is fetched at
        // execute time, but the surface is not.
        data.getGeometry().setSurfacesOfVolume(volumeId, attId, surface);
    }
}
