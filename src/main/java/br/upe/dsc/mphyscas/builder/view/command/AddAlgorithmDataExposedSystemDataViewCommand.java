/*
 * Command that records one system data name as exposed by a given AlgorithmData in the algorithm
 * configuration view data. The constructor only stores the view data, the AlgorithmData and the
 * name, so the view data stays unchanged until execute runs.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.view.data.AlgorithmConfigurationViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class AddAlgorithmDataExposedSystemDataViewCommand implements IViewCommand {
	
	// VIEW DATA
	private AlgorithmConfigurationViewData viewData;
		
    // DATA
	private AlgorithmData algorithmData;
	private String systemDataName;

    // CONSTRUCTOR
    public AddAlgorithmDataExposedSystemDataViewCommand(AlgorithmConfigurationViewData viewData,
    		AlgorithmData algorithmData, String systemDataName) {    	
    	this.viewData = viewData;
    	this.algorithmData = algorithmData;
    	this.systemDataName = systemDataName;
    }
    
	// METHODS    
	@Override
	public void execute() {
        // The values fixed at construction are passed unchanged. What happens to a duplicate or
        // unknown name is up to the view data.
        this.viewData.addExposedSystemData(this.algorithmData, this.systemDataName);
	}
	
}
