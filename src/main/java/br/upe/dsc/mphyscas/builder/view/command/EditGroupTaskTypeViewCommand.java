/*
 * Captures a new type string for one group task, located by block, group, quantity task and group
 * task ids, as a view command bound to the group task view data.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class EditGroupTaskTypeViewCommand implements IViewCommand {

	@SuppressWarnings("unused")
	private GroupTaskViewData viewData;
	@SuppressWarnings("unused")
	private int blockId;
	@SuppressWarnings("unused")
	private int groupId;
	@SuppressWarnings("unused")
	private int quantityTaskId;
	@SuppressWarnings("unused")
	private int groupTaskId;
	@SuppressWarnings("unused")
	private String type;
	
	/**
	 * All four ids are plain ints in a fixed order, so a caller that swaps two of them still
	 * compiles. The type string is stored as given, null included.
	 */
	public EditGroupTaskTypeViewCommand(GroupTaskViewData viewData,
			int blockId, 
			int groupId,
			int quantityTaskId,
			int groupTaskId,
			String type) {
		
		this.viewData = viewData;
		this.blockId = blockId;
		this.groupId = groupId;
		this.quantityTaskId = quantityTaskId;
		this.groupTaskId = groupTaskId;
		this.type = type;
	}
	
	public void execute() {
		// Does nothing.
	}

}
