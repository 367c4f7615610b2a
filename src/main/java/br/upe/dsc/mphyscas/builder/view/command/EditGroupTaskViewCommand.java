/*
 * Edits the name or description of a group task, addressed by block, group and group task ids.
 * When the command runs, it forwards the stored string to the group task view data.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class EditGroupTaskViewCommand implements IViewCommand {

	private GroupTaskViewData viewData;
	private int blockId;
	private int groupId;
	private int groupTaskId;
	private String parameter;
	private String value;

	public EditGroupTaskViewCommand(GroupTaskViewData viewData, int blockId, int groupId, int groupTaskId, String parameter, String value) {
		this.viewData = viewData;
		this.blockId = blockId;
		this.groupId = groupId;
		this.groupTaskId = groupTaskId;
		this.parameter = parameter;
		this.value = value;
	}

	public void execute() {
    	// The parameter is matched ignoring case; for example "Description" calls
    	// setGroupTaskDescription, while any unlisted name skips both setters.
    	if(parameter.equalsIgnoreCase("name")) {
    		viewData.setGroupTaskName(blockId, groupId, groupTaskId, value);
    	}
    	else if(parameter.equalsIgnoreCase("description")) {
    		viewData.setGroupTaskDescription(blockId, groupId, groupTaskId, value);
    	}
	}
	
}
