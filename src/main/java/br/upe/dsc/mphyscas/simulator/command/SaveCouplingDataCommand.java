/*
 * Saves the coupling relations edited in the view onto the quantity configurations, with undo back
 * to the relations held when the command was built. The constructor records, for every phenomenon
 * in SimulationData, the list each active quantity configuration returns from getCouplingRelation.
 * Execute writes the view's lists and undo writes the recorded ones, both through
 * setCouplingRelations on the configuration objects themselves. Redo simply reruns execute.
 */
package br.upe.dsc.mphyscas.simulator.command;

import br.upe.dsc.mphyscas.core.command.ICommand;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;
import br.upe.dsc.mphyscas.simulator.view.data.CouplingViewData;

import java.util.HashMap;
import java.util.List;

/**
 *	Command pattern class responsible for saving the data of the Coupling view
 */
public class SaveCouplingDataCommand implements ICommand {
    
	private CouplingViewData viewData;
	/**
	 * Keyed by phenomenon, then by quantity configuration object, so undo reaches the same
	 * instances the lists were read from.
	 */
	private HashMap<PhenomenonData, HashMap<QuantityConfiguration, List<PhenomenonData>>> previousCouplings;
    
    public SaveCouplingDataCommand(CouplingViewData viewData) {
    	this.previousCouplings = new HashMap<PhenomenonData, HashMap<QuantityConfiguration,List<PhenomenonData>>>();
        this.viewData = viewData;
		for (PhenomenonData phenomenonData : SimulationData.getInstance().getPhenomenonData().values()) {
        	HashMap<QuantityConfiguration, List<PhenomenonData>> hash = new HashMap<QuantityConfiguration, List<PhenomenonData>>(0);
        	for(QuantityConfiguration quantConfig : phenomenonData.getActiveQuantities()) {
        		List<PhenomenonData> list = quantConfig.getCouplingRelation();
        		hash.put(quantConfig, list);
        	}
        	this.previousCouplings.put(phenomenonData, hash);
        }
    }

    public void execute() {
    	HashMap<PhenomenonData, HashMap<QuantityConfiguration, List<PhenomenonData>>> couplings = viewData.getCouplings();
    	// Only configurations present in the view's map are changed; every other configuration
    	// keeps its relations.
    	for(PhenomenonData phenomenonData : couplings.keySet()) {
    		for(QuantityConfiguration quantConfig : couplings.get(phenomenonData).keySet()) {
    			List<PhenomenonData> list = couplings.get(phenomenonData).get(quantConfig);
    			quantConfig.setCouplingRelations(list);
    		}
    	}
    }
    
    public void redo() {
        execute();
    }

    public void undo() {
    	// Restores only configurations that were active at construction; configurations first seen
    	// in the view keep what execute set.
    	for(PhenomenonData phenomenonData : this.previousCouplings.keySet()) {
    		for(QuantityConfiguration quantConfig : this.previousCouplings.get(phenomenonData).keySet()) {
    			List<PhenomenonData> list = this.previousCouplings.get(phenomenonData).get(quantConfig);
    			quantConfig.setCouplingRelations(list);
    		}
    	}
    }
}
