/*
 * Applies one text edit to a block's name or description in the blocks view data; the block is
 * chosen by its code and the field by the parameter name.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.BlocksViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class EditBlockViewCommand implements IViewCommand {

	private BlocksViewData viewData;
	private int blockCode;
	private String parameter;
	private String value;

	public EditBlockViewCommand(BlocksViewData viewData, int blockCode, String parameter, String value) {
		super();
		this.viewData = viewData;
		this.blockCode = blockCode;
		this.parameter = parameter;
		this.value = value;
	}

	public void execute() {
    	// Parameter names match ignoring case, so "Name" and "NAME" both reach setBlockName; any
    	// other name is ignored.
    	if(parameter.equalsIgnoreCase("name")) {
    		viewData.setBlockName(blockCode, value);
    	}
    	else if(parameter.equalsIgnoreCase("description")) {
    		viewData.setBlockDescription(blockCode, value);
    	}
	}
	
}
