/*
 * Command that records one system data name as required by a given AlgorithmData in the algorithm
 * configuration view data. The constructor only captures its arguments, and nothing is added until
 * execute is called.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.view.data.AlgorithmConfigurationViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class AddAlgorithmDataRequiredSystemDataViewCommand implements IViewCommand {
	
	// VIEW DATA
	private AlgorithmConfigurationViewData viewData;
	
    // DATA
	private AlgorithmData algorithmData;
	private String systemDataName;

    // CONSTRUCTOR
    public AddAlgorithmDataRequiredSystemDataViewCommand(AlgorithmConfigurationViewData viewData,
    		AlgorithmData algorithmData, String systemDataName) {
    	this.viewData = viewData;
    	this.algorithmData = algorithmData;
    	this.systemDataName = systemDataName;
    }
    
	// METHODS    
	@Override
	public void execute() {
		// Passes the stored AlgorithmData and name as they are. Duplicate or unknown names are
		// handled, if at all, by the view data.
		this.viewData.addRequiredSystemData(this.algorithmData, this.systemDataName);
	}
	
}
