package br.upe.dsc.mphyscas.simulator.view.command;

import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.simulator.geometry.Curve;
import br.upe.dsc.mphyscas.simulator.geometry.EGeometryAttributes;
import br.upe.dsc.mphyscas.simulator.view.data.GeometryViewData;

/**
 * Sets list of curves of a surface.
 * 
 *
 */
public class SetCurvesOfSurfaceViewCommand implements IViewCommand {
	/** id of surface */
	private int surfaceId;
	/** list identifier of attribute */
	private EGeometryAttributes attId;
	/** curve to be added*/
	private Curve c;
	/** view data */
	private GeometryViewData data;
	
	/**
	 * Constructor
	 * @param data view data
	 * @param surfaceId id of surface
	 * @param attId list identifier of attribute
	 * @param curveId id of curve
	 */
	public SetCurvesOfSurfaceViewCommand(GeometryViewData data, int surfaceId, EGeometryAttributes attId, int curveId) {
		this.data = data;
		this.surfaceId = surfaceId;
		this.attId = attId;
		// The curve is looked up once, at construction. Execution passes this Curve object, while
		// the geometry is fetched again at that time.
		this.c = data.getGeometry().getCurve(curveId);
	}
	
	@Override
	public void execute() {
		this.data.getGeometry().setCurvesOfSurface(this.surfaceId, this.attId, this.c);
		
	}
	
	

}
