package br.upe.dsc.mphyscas.simulator.command;

import br.upe.dsc.mphyscas.core.command.ICommand;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.geometry.AGeometricEntity;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.view.data.PhenomenonGeometryViewData;

import java.util.HashMap;
import java.util.List;

/**
 *	Class used to apply the pattern Command on the changed data in the PhenomenonGeometryRelation View
 */

public class SavePhenGeomRelationDataCommand implements ICommand {

	private PhenomenonGeometryViewData viewData;
	/**
	 * Keys are phenomenon ids; undo looks each of them up in SimulationData.
	 */
	private HashMap<Integer, AGeometricEntity> previousRelations;
	
	public SavePhenGeomRelationDataCommand(PhenomenonGeometryViewData viewData) {
		// The view data is kept by reference, so execute and redo read its relations as they are
		// when called, not as they were at construction.
		this.viewData = viewData;
		this.previousRelations = new HashMap<Integer, AGeometricEntity>(0);
		
		for(PhenomenonData data : SimulationData.getInstance().getPhenomenonData().values()) {
		}
	}
	
	public void execute() {
		for(Integer key : this.viewData.getRelations().keySet()) {
			//TODO arrumar isso aqui
			List list = viewData.getRelations().get(key);
		}
		
		for(PhenomenonData data : SimulationData.getInstance().getPhenomenonData().values()) {
		}
	}

	/**
	 * Redoes the Command
	 */
	public void redo() {
		execute();
	}

	public void undo() {
		for(Integer key : this.previousRelations.keySet()) {
			SimulationData.getInstance().getPhenomenonData(key);
		}
	}
}
