/*
 * Command that records a system data name as required by the group with the given id in the groups
 * view data. The constructor only captures its inputs, and execute applies the change.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupsViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class AddGroupRequiredSystemDataViewCommand implements IViewCommand {
	
	// VIEW DATA
	private GroupsViewData viewData;
		
    // DATA
	private int groupId;
	private String systemDataName;

    // CONSTRUCTOR
    public AddGroupRequiredSystemDataViewCommand(GroupsViewData viewData, 
    		int groupId, String systemDataName) {
    	this.viewData = viewData;
    	this.groupId = groupId;
    	this.systemDataName = systemDataName;
    }
    
	// METHODS    
	@Override
	public void execute() {
        // The stored id and name are passed through as they are. Checking the group and the name
        // is left to the view data.
        this.viewData.addRequiredSystemData(this.groupId, this.systemDataName);
	}
	
}
