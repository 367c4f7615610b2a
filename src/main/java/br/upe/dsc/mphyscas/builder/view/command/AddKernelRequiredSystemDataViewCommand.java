/*
 * Command that records a system data name as required by the kernel in the kernel view data. The
 * constructor only stores the name, and execute performs the addition.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.KernelViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class AddKernelRequiredSystemDataViewCommand implements IViewCommand {
	
	// VIEW DATA
	private KernelViewData viewData;
		
    // DATA
	private String systemDataName;

    // CONSTRUCTOR
    public AddKernelRequiredSystemDataViewCommand(KernelViewData viewData, String systemDataName) {    	
    	this.viewData = viewData;
    	this.systemDataName = systemDataName;
    }
    
	// METHODS    
	@Override
	public void execute() {
        // Only the name is forwarded. Any check on duplicates or empty names lies with the view
        // data.
        this.viewData.addRequiredSystemData(this.systemDataName);
	}
	
}
