/*
 * Stores a curve code and a ComponentData, and on execute passes both to
 * setCurveMethodPropertyData on the view data's geometry.
 */
package br.upe.dsc.mphyscas.simulator.view.command;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.GeometryViewData;

public class SetGeometryMethodPropertyViewCommand implements IViewCommand{

	private GeometryViewData data; 
	
	private int curveCode;
	
	private ComponentData saveData;

	public SetGeometryMethodPropertyViewCommand(GeometryViewData data, int curveCode, ComponentData saveData) {
		this.data = data;
		this.curveCode = curveCode;
		this.saveData = saveData;
	}

	@Override
	public void execute() {
		// The geometry is fetched from the view data at execute time, not at construction.
		this.data.getGeometry().setCurveMethodPropertyData(this.curveCode, this.saveData);
		
	}
}
