/*
 * Command that records a system data name as exposed by the group with the given id in the groups
 * view data. The constructor only stores the inputs, and the change is made by execute.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupsViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class AddGroupExposedSystemDataViewCommand implements IViewCommand {
	
	// VIEW DATA
	private GroupsViewData viewData;
		
    // DATA
	private int groupId;
	private String systemDataName;

    // CONSTRUCTOR
    public AddGroupExposedSystemDataViewCommand(GroupsViewData viewData, 
    		int groupId, String systemDataName) {
    	this.viewData = viewData;
    	this.groupId = groupId;
    	this.systemDataName = systemDataName;
    }
    
	// METHODS    
	@Override
	public void execute() {
        // The id and name are forwarded unchanged. Lookup of the group and any duplicate handling
        // belong to the view data.
        this.viewData.addExposedSystemData(this.groupId, this.systemDataName);
	}
	
}
