package br.upe.dsc.mphyscas.simulator.command;

import br.upe.dsc.mphyscas.core.command.ICommand;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.method.MethodConfiguration;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.view.data.MethodsViewData;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * Class used to apply the pattern Command on the changed data in the Methods View
 */

public class SaveMethodsDataCommand implements ICommand {
    
    /** Data from the view */
    private MethodsViewData viewData;
    /** Old data to implement undo */
    private Hashtable<String, List<MethodConfiguration>> previousData;
    
    public SaveMethodsDataCommand(MethodsViewData viewData) {
        this.viewData = viewData;
        this.previousData = new Hashtable<String, List<MethodConfiguration>>();
        for ( PhenomenonData phenomenonData : SimulationData.getInstance().getPhenomenonData().values() ) {
            // The key joins the phenomenon id and its complete name. Undo recovers the id with
            // Util.getCodeFromString, so these two helpers must stay in agreement.
            String phenName = Util.createStringFromNameAndCode(phenomenonData.getPhenomenonConfiguration().getId(), phenomenonData.getPhenomenonConfiguration().getCompleteName());
            List<MethodConfiguration> methodList = new LinkedList<MethodConfiguration>();
            // Each method is stored through copy() in a new list, so later edits to the live list
            // do not reach the snapshot.
            for ( MethodConfiguration method : phenomenonData.getMethodConfigurations() )
                methodList.add(method.copy());
            
            this.previousData.put(phenName, methodList);
        }
    }
    
    /**
     * Executes the command, altering the data in the SimulationData
     */
    public void execute() {
        // Keys are phenomenon ids, and only the phenomena listed by the view get a new method
        // list.
        for ( int phenId : viewData.getData().keySet() ) {
            List<MethodConfiguration> methodsList = viewData.getData().get(phenId);
            
            SimulationData.getInstance().setPhenomenonMethodList(phenId, methodsList);
        }
    }

    /**
     * Makes the alteration previously done using the command 
     */
    public void redo() {
        this.execute();
    }

    /**
     * Goes back to the state of the SimulationData previous to the execution of the command 
     */
    public void undo() {
        
        for ( String phenStr : previousData.keySet() ) {
            List<MethodConfiguration> methodsList = previousData.get(phenStr);
            int phenId = Util.getCodeFromString(phenStr);
            // Undo expects every phenomenon present at construction to still exist under the same
            // id.
            PhenomenonData phenomenonData = SimulationData.getInstance().getPhenomenonData(phenId);
            phenomenonData.setMethodConfigurationsList(methodsList);
        }
    }
    
}
