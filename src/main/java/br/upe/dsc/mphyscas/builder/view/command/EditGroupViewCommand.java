/*
 * Turns one edit of a group's properties into a command. It remembers the block and group ids, the
 * property name and the new string, and execute hands the string to the groups view data setter
 * for name, description, vector type or matrix type.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupsViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class EditGroupViewCommand implements IViewCommand {

	private GroupsViewData viewData;
	private int blockId;
	private int groupId;
	private String parameter;
	private String value;

	public EditGroupViewCommand(GroupsViewData viewData, int blockId, int groupId, String parameter, String value) {
		super();
		this.viewData = viewData;
		this.blockId = blockId;
		this.groupId = groupId;
		this.parameter = parameter;
		this.value = value;
	}

	public void execute() {
    	// Checks run in order with equalsIgnoreCase, so exactly one setter runs for a known name
    	// and none runs for an unknown one.
    	if(parameter.equalsIgnoreCase("name")) {
    		viewData.setGroupName(blockId, groupId, value);
    	}
    	else if(parameter.equalsIgnoreCase("description")) {
    		viewData.setGroupDescription(blockId, groupId, value);
    	}
    	else if(parameter.equalsIgnoreCase("vectorType")) {
    		viewData.setGroupVectorType(blockId, groupId, value);
    	}
    	else if(parameter.equalsIgnoreCase("matrixType")) {
    		viewData.setGroupMatrixType(blockId, groupId, value);
    	}
	}
	
}
