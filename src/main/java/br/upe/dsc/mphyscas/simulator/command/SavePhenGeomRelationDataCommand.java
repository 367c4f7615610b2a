package br.upe.dsc.mphyscas.simulator.command;

import br.upe.dsc.mphyscas.core.command.ICommand;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.geometry.IGeometricEntity;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.view.data.PhenomenonGeometryViewData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 *	Class used to apply the pattern Command on the changed data in the PhenomenonGeometryRelation View
 */

public class SavePhenGeomRelationDataCommand implements ICommand {

	private PhenomenonGeometryViewData viewData;
	/**
	 * Keys are phenomenon ids; undo looks each of them up in SimulationData.
	 */
	private HashMap<Integer, List<IGeometricEntity>> previousRelations;
	
	public SavePhenGeomRelationDataCommand(PhenomenonGeometryViewData viewData) {
		// The view data is kept by reference, so execute and redo read its relations as they are
		// when called, not as they were at construction.
		this.viewData = viewData;
		this.previousRelations = new HashMap<Integer, List<IGeometricEntity>>(0);
		
		// execute replaces each entity list, so the lists held here stay as they were.
		for(PhenomenonData data : SimulationData.getInstance().getPhenomenonData().values()) {
			this.previousRelations.put(data.getPhenomenonConfiguration().getId(), data.getGeomEntities());
		}
	}
	
	/**
	 * Each phenomenon of the view data gets the entities of its geometry ids; a null list (all
	 * relations removed) gives an empty one.
	 */
	public void execute() {
		for(Integer key : this.viewData.getRelations().keySet()) {
			List<Integer> list = viewData.getRelations().get(key);
			List<IGeometricEntity> entities = new LinkedList<IGeometricEntity>();
			for(int i = 0; list != null && i < list.size(); i++) {
				entities.add(SimulationData.getInstance().getGeometry().getElement(list.get(i)));
			}
			SimulationData.getInstance().getPhenomenonData(key).setGeomEntities(entities);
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
			SimulationData.getInstance().getPhenomenonData(key).setGeomEntities(this.previousRelations.get(key));
		}
	}
}
