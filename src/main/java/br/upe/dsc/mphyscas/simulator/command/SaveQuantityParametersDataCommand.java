/*
 * Saves the parameter values entered for quantity configurations into SimulationData, with undo
 * back to the values present when the command was built. The constructor walks every active
 * configuration of every phenomenon. It copies each configuration's ComponentData parameters into
 * one table keyed by configuration id, then by parameter id. Execute and undo both go through
 * setQuantityParameters.
 */
package br.upe.dsc.mphyscas.simulator.command;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.core.command.ICommand;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;
import br.upe.dsc.mphyscas.simulator.view.data.QuantityParametersViewData;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Command pattern class responsible for saving the data of the quantity parameters view
 */
public class SaveQuantityParametersDataCommand implements ICommand {
	
	/** Data from the view */
	private QuantityParametersViewData quantParametersData;
	/** Old data to implement undo */
	private Hashtable<Integer, Hashtable<Integer, ComponentData>> previousData;
	
	public SaveQuantityParametersDataCommand(QuantityParametersViewData quantParametersData) {
		this.quantParametersData = quantParametersData;
		this.previousData = new Hashtable<Integer, Hashtable<Integer, ComponentData>>();
		for ( PhenomenonData phenomenonData : SimulationData.getInstance().getPhenomenonData().values() ) {
        	// Only configurations active at construction are recorded, so undo cannot restore
        	// parameters of configurations activated later.
        	for ( QuantityConfiguration quantConfig : phenomenonData.getActiveQuantities() ) {
	            int quantId = quantConfig.getId();
	            Hashtable<Integer, ComponentData> hash = new Hashtable<Integer, ComponentData>();
	            for(Integer id : quantConfig.getParametersDataList().keySet()) {
	            	ComponentData data = quantConfig.getParameter(id).copy();
	            	hash.put(id, data);
	            }
	            this.previousData.put(quantId, hash);
        	}
        }
	}

	/**
	 * Sets in the SimulationData the new data inputed in the view
	 */
	public void execute() {
		// Ids absent from the view data keep their current parameters.
		for(Integer quantId : quantParametersData.getViewData().keySet()) {
			HashMap<Integer, ComponentData> dataList = quantParametersData.getViewData().get(quantId);
			SimulationData.getInstance().setQuantityParameters(quantId, dataList);
		}
	}
	
	/**
	 * Redoes the Command
	 */
	public void redo() {
		execute();
	}
	
	public void undo() {
		for(Integer quantId : previousData.keySet()) {
			// A fresh HashMap per call wraps the stored copies, as the setter takes a HashMap; the
			// Hashtable snapshot itself is never passed on.
			SimulationData.getInstance().setQuantityParameters(quantId, new HashMap<Integer, ComponentData>(previousData.get(quantId)));
		}
	}
}
