/*
 * Records a single text edit to a global state. When executed, it forwards the value to the global
 * states view data setter chosen by the parameter name: name, description, type or subtype.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GlobalStatesViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class EditGlobalStateViewCommand implements IViewCommand {

	private GlobalStatesViewData viewData;
	private int stateCode;
	private String parameter;
	private String value;

	public EditGlobalStateViewCommand(GlobalStatesViewData viewData, int stateCode, String parameter, String value) {
		super();
		this.viewData = viewData;
		this.stateCode = stateCode;
		this.parameter = parameter;
		this.value = value;
	}

	public void execute() {
    	// Matching ignores case and stops at the first hit. An unrecognised parameter leaves the
    	// state unchanged, and a null parameter throws NullPointerException.
    	if(parameter.equalsIgnoreCase("name")) {
    		viewData.setStateName(stateCode, value);
    	}
    	else if(parameter.equalsIgnoreCase("description")) {
    		viewData.setStateDescription(stateCode, value);
    	}
    	else if(parameter.equalsIgnoreCase("type")) {
    		viewData.setStateType(stateCode, value);
    	}
    	else if(parameter.equalsIgnoreCase("subtype")) {
    		viewData.setStateSubType(stateCode, value);
    	}
	}
	
}
