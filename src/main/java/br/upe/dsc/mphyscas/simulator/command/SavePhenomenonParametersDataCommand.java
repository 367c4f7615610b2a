/*
 * Saves the parameter values entered for each phenomenon into SimulationData, with undo back to
 * the values present when the command was built. The constructor copies each phenomenon's
 * ComponentData parameters into a table keyed by phenomenon id, then by parameter id. Execute
 * passes each map from the view to setPhenomenonParameters, and undo passes the copies the same
 * way. Redo reruns execute.
 */
package br.upe.dsc.mphyscas.simulator.command;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.core.command.ICommand;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.view.data.PhenomenonParametersViewData;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Command pattern class responsible for saving the data of the phenomenon parameters view
 */
public class SavePhenomenonParametersDataCommand implements ICommand {
    
    /** Data from the view */
    private PhenomenonParametersViewData phenParametersData;
    /** Old data to implement undo */
    private Hashtable<Integer, Hashtable<Integer, ComponentData>> previousData;
    
    public SavePhenomenonParametersDataCommand(PhenomenonParametersViewData phenParametersData) {
        this.phenParametersData = phenParametersData;
        this.previousData = new Hashtable<Integer, Hashtable<Integer,ComponentData>>();
        for ( PhenomenonData phenomenonData : SimulationData.getInstance().getPhenomenonData().values()) {
            int phenId = phenomenonData.getPhenomenonConfiguration().getId();
            Hashtable<Integer, ComponentData> hash = new Hashtable<Integer, ComponentData>();
            for(Integer id : phenomenonData.getParametersDataList().keySet()) {
                // copy() keeps the snapshot apart from the live parameter objects that a later
                // edit may change.
                ComponentData data = phenomenonData.getParameter(id).copy();
                hash.put(id, data);
            }
            this.previousData.put(phenId, hash);
        }
    }

    /**
     * Sets in the SimulationData the new data inputed in the view
     */
    public void execute() {
        // Phenomena whose ids are absent from the view data are left as they are.
        for(Integer phenId : phenParametersData.getViewData().keySet()) {
            HashMap<Integer, ComponentData> dataList = phenParametersData.getViewData().get(phenId);
            SimulationData.getInstance().setPhenomenonParameters(phenId, dataList);
        }
    }
    
    /**
     * Redoes the Command
     */
    public void redo() {
        execute();
    }
    
    public void undo() {
        for(Integer phenId : previousData.keySet()) {
            // The setter takes a HashMap, so each call wraps the stored Hashtable in a new one.
            // Undo restores every phenomenon seen at construction, not only those the view
            // changed.
            SimulationData.getInstance().setPhenomenonParameters(phenId, new HashMap<Integer, ComponentData>(previousData.get(phenId)));
        }
    }
}
