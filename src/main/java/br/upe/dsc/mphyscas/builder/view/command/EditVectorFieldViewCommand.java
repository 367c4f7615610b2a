/*
 * Stores an edit to a vector field, found by block, group, phenomenon and state ids. On execute it
 * sends the new string to the vector fields view data setter for nodal dimension, vector field
 * dimension or phenomenon meshes.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.VectorFieldsViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class EditVectorFieldViewCommand implements IViewCommand {

	private VectorFieldsViewData viewData;
	private int blockId;
	private int groupId;
	private int phenomenonId;
	private int stateId;
	private String parameter;
	private String value;

	public EditVectorFieldViewCommand(VectorFieldsViewData viewData, int blockId, int groupId, int phenomenonId, int stateId, String parameter, String value) {
		super();
		this.viewData = viewData;
		this.blockId = blockId;
		this.groupId = groupId;
		this.phenomenonId = phenomenonId;
		this.stateId = stateId;
		this.parameter = parameter;
		this.value = value;
	}

	public void execute() {
    	// Dimensions are forwarded as strings and not parsed here, so a non-numeric value reaches
    	// the view data as is. Unmatched parameters, compared ignoring case, do nothing.
    	if(parameter.equalsIgnoreCase("nodalDimension")) {
    		viewData.setNodalDimension(blockId, groupId, phenomenonId, stateId, value);
    	}
    	else if(parameter.equalsIgnoreCase("vectorFieldDimension")) {
    		viewData.setVectorFieldDimension(blockId, groupId, phenomenonId, stateId, value);
    	}
    	else if(parameter.equalsIgnoreCase("phenomenonMeshes")) {
    		viewData.setPhenomenonMeshes(blockId, groupId, phenomenonId, stateId, value);
    	}
	}
	
}
