package br.upe.dsc.mphyscas.simulator.command;

import br.upe.dsc.mphyscas.core.command.ICommand;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.view.data.GeometryViewData;

/**
 *	Class used to apply the pattern Command on the changed data in the Geometry View
 */

public class SaveGeometryDataCommand implements ICommand {

	/** Object containing the data inputed by the user */
	private GeometryViewData newData;
	/** Object containing the data of the moment anterior to the Command execution */
	private GeometryViewData oldData;
	
	public SaveGeometryDataCommand(GeometryViewData data) {
		this.newData = data;
		// The old geometry is captured when the command is built, not when it executes. Undo
		// therefore returns to the geometry current at construction.
		this.oldData = new GeometryViewData(SimulationData.getInstance().getGeometry());
	}

	/**
	 *  Executes the command, altering the data in the SimulationData
	 */
	public void execute() {
		SimulationData.getInstance().setGeometry(newData.getGeometry());
	}

	/**
	 *  Makes the alteration previously done using the command 
	 */
	public void redo() {
		execute();
	}

	/**
	 *  Goes back to the state of the SimulationData previous to the execution of the command 
	 */
	public void undo() {
		SimulationData.getInstance().setGeometry(oldData.getGeometry());
	}
}
