package br.upe.dsc.mphyscas.simulator.view.command;

import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.simulator.geometry.EGeometryAttributes;
import br.upe.dsc.mphyscas.simulator.geometry.Point;
import br.upe.dsc.mphyscas.simulator.view.data.GeometryViewData;

/**
 * Sets start and end point of a curve from view.
 * 
 *
 */
public class SetCurveStartEndPointViewCommand implements IViewCommand {
	/** id of the curve */
	private int curveId;
	/** start or end attribute */
	private EGeometryAttributes attId;
	/** point p */
	private Point p;
	/** view data */
	private GeometryViewData data;
	
	/**
	 * @param data view data
	 * @param curveId id of the curve
	 * @param attId start or end
	 * @param pointId id of point p
	 */
	public SetCurveStartEndPointViewCommand(GeometryViewData data, int curveId, EGeometryAttributes attId, int pointId) {
		this.data = data;
		this.curveId = curveId;
		this.attId = attId;
		// The point is looked up once, at construction. Execution uses this Point object even if
		// the id is later given to another point.
		this.p = data.getGeometry().getPoint(pointId);
	}
	
	@Override
	public void execute() {
		// The geometry is fetched again here and may differ from the one used to look up the
		// point.
		this.data.getGeometry().setCurveStartEndPoints(this.curveId, this.attId, this.p);
	}
}
