/*
 * Command that records a system data name as exposed by the phenomenon with the given id in the
 * phenomena view data. Inputs are stored by the constructor, and the change takes place when
 * execute runs.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.PhenomenaViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class AddPhenomenonExposedSystemDataViewCommand implements IViewCommand {
	
	 // VIEW DATA
	private PhenomenaViewData viewData;
		
    // DATA
	private int phenomenonId;
	private String systemDataName;

    // CONSTRUCTOR
    public AddPhenomenonExposedSystemDataViewCommand(PhenomenaViewData viewData, 
    		int phenomenonId, String systemDataName) {
    	this.viewData = viewData;
    	this.phenomenonId = phenomenonId;
    	this.systemDataName = systemDataName;
    }
    
	// METHODS    
	@Override
	public void execute() {
        // The id and name go through unchanged. Resolving the phenomenon is done by the view data.
        this.viewData.addExposedSystemData(this.phenomenonId, this.systemDataName);
	}
	
}
