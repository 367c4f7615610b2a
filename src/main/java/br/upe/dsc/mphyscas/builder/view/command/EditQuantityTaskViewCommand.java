/*
 * Edits the name or description of a quantity task, chosen by block, group and quantity task ids,
 * by passing the new string to the quantity task view data when executed.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.QuantityTaskViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class EditQuantityTaskViewCommand implements IViewCommand {

	private QuantityTaskViewData viewData;
	private int blockId;
	private int groupId;
	private int quantityTaskId;
	private String parameter;
	private String value;

	public EditQuantityTaskViewCommand(QuantityTaskViewData viewData, int blockId, int groupId, int quantityTaskId, String parameter, String value) {
		super();
		this.viewData = viewData;
		this.blockId = blockId;
		this.groupId = groupId;
		this.quantityTaskId = quantityTaskId;
		this.parameter = parameter;
		this.value = value;
	}

	public void execute() {
		// Case is ignored when comparing the parameter, so "NAME" sets the name; other names, such
		// as "type", change nothing.
		if(parameter.equalsIgnoreCase("name")) {
			viewData.setQuantityTaskName(blockId, groupId, quantityTaskId, value);
		}
		else if(parameter.equalsIgnoreCase("description")) {
			viewData.setQuantityTaskDescription(blockId, groupId, quantityTaskId, value);
		}
	}
	
}
