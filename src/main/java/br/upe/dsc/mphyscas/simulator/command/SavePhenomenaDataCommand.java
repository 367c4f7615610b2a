package br.upe.dsc.mphyscas.simulator.command;

import br.upe.dsc.mphyscas.core.command.ICommand;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.view.data.PhenomenaViewData;

/**
 * This class represents a command to Save Phenomena data (geometry relations and mesh sharing) basing on user input data
 */
public class SavePhenomenaDataCommand implements ICommand {
	
	private PhenomenaViewData newData, oldData;
	
	public SavePhenomenaDataCommand(PhenomenaViewData newData) {
		this.newData = newData;
		// The old data is a freshly constructed PhenomenaViewData, and undo passes its relations
		// and mesh sharing to setPhenomena.
		this.oldData = new PhenomenaViewData();
	}

	public void execute() {
		// Geometry relations and mesh sharing are always set together in one call.
		SimulationData.getInstance().setPhenomena(newData.getGeometryRelations(), newData.getSharingMesh());
	}

	public void undo() {
		SimulationData.getInstance().setPhenomena(oldData.getGeometryRelations(), oldData.getSharingMesh());
	}

	public void redo() {
		execute();
	}
}
