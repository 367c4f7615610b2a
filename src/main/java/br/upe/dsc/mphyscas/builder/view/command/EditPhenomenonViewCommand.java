/*
 * Carries one edit to a phenomenon within a block and group: its suffix, description, phenomenon
 * meshes or geometry meshes. The constructor saves the target ids and the new string, and execute
 * dispatches that string to the phenomena view data method named for the parameter.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.PhenomenaViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class EditPhenomenonViewCommand implements IViewCommand {

	private PhenomenaViewData viewData;
	private int blockId;
	private int groupId;
	private int phenomenonId;
	private String parameter;
	private String value;

	public EditPhenomenonViewCommand(PhenomenaViewData viewData, int blockId, int groupId, int phenomenonId, String parameter, String value) {
		super();
		this.viewData = viewData;
		this.blockId = blockId;
		this.groupId = groupId;
		this.phenomenonId = phenomenonId;
		this.parameter = parameter;
		this.value = value;
	}

	public void execute() {
    	// Names are compared ignoring case in the order shown; an unknown name leaves every
    	// phenomenon field unchanged.
    	if(parameter.equalsIgnoreCase("suffix")) {
    		viewData.setPhenomenonSuffix(blockId, groupId, phenomenonId, value);
    	}
    	else if(parameter.equalsIgnoreCase("description")) {
    		viewData.setPhenomenonDescription(blockId, groupId, phenomenonId, value);
    	}
    	else if(parameter.equalsIgnoreCase("phenomenonMeshes")) {
    		// The mesh settings are passed on as the raw string value, unchanged by this command.
    		viewData.setPhenomenonMeshes(blockId, groupId, phenomenonId, value);
    	}
    	else if(parameter.equalsIgnoreCase("geometryMeshes")) {
    		viewData.setGeometryMeshes(blockId, groupId, phenomenonId, value);
    	}
	}
	
}
