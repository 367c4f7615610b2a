/*
 * Command that records a system data name as required by the phenomenon with the given id in the
 * phenomena view data. The constructor only stores the inputs, and execute makes the change.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.PhenomenaViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class AddPhenomenonRequiredSystemDataViewCommand implements IViewCommand {
	
	 // VIEW DATA
	private PhenomenaViewData viewData;
		
    // DATA
	private int phenomenonId;
	private String systemDataName;

    // CONSTRUCTOR
    public AddPhenomenonRequiredSystemDataViewCommand(PhenomenaViewData viewData, 
    		int phenomenonId, String systemDataName) {
    	this.viewData = viewData;
    	this.phenomenonId = phenomenonId;
    	this.systemDataName = systemDataName;
    }
    
	// METHODS    
	@Override
	public void execute() {
        // The stored values are forwarded as they are. Validation of the phenomenon id and the
        // name is up to the view data.
        this.viewData.addRequiredSystemData(this.phenomenonId, this.systemDataName);
	}
	
}
