/*
 * Applies a string edit to a local state, found by block, group and state ids, by calling the
 * local states view data setter for its name, description or type.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.LocalStatesViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class EditLocalStateViewCommand implements IViewCommand {

	private LocalStatesViewData viewData;
	private int blockId;
	private int groupId;
	private int stateId;
	private String parameter;
	private String value;

	public EditLocalStateViewCommand(LocalStatesViewData viewData, int blockId, int groupId, int stateId, String parameter, String value) {
		super();
		this.viewData = viewData;
		this.blockId = blockId;
		this.groupId = groupId;
		this.stateId = stateId;
		this.parameter = parameter;
		this.value = value;
	}

	public void execute() {
    	// There is no subtype branch here, so "subtype" is ignored. Matching ignores case, and a
    	// null parameter throws NullPointerException.
    	if(parameter.equalsIgnoreCase("name")) {
    		viewData.setStateName(blockId, groupId, stateId, value);
    	}
    	else if(parameter.equalsIgnoreCase("description")) {
    		viewData.setStateDescription(blockId, groupId, stateId, value);
    	}
    	else if(parameter.equalsIgnoreCase("type")) {
    		viewData.setStateType(blockId, groupId, stateId, value);
    	}
	}
	
}
