package br.upe.dsc.mphyscas.simulator.view.command;

import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.GeometryViewData;

/**
 * Command to set a method in a curve.
 *
 */
public class SetCurveMethodViewCommand implements IViewCommand {
	/** View data */
	private GeometryViewData data;
	
	/** Curve id */
	private int curveId;
	
	/** Method name */
	private String methodName;

	/**
	 * Constructor
	 * @param data
	 * @param curveId
	 * @param methodName
	 */
	public SetCurveMethodViewCommand(GeometryViewData data, int curveId, String methodName) {		
		this.data = data;
		this.curveId = curveId;
		this.methodName = methodName;
	}

	@Override
	public void execute() {
		// Both the geometry and the curve id are resolved only now. A method name set later on the
		// same curve replaces this one.
		this.data.getGeometry().setCurveMethod(this.curveId, this.methodName);
	}

}
