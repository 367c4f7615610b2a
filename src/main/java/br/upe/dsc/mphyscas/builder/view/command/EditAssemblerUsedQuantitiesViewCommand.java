/*
 * Packages the identifiers of a group task within an assembler (block, group, quantity task and
 * group task) together with a map from integer keys to integer lists for the quantities in use.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

import java.util.List;
import java.util.Map;

public class EditAssemblerUsedQuantitiesViewCommand implements IViewCommand {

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
	private Map<Integer, List<Integer>> phenomena;
	
	public EditAssemblerUsedQuantitiesViewCommand(GroupTaskViewData viewData,
			int blockId, 
			int groupId,
			int quantityTaskId,
			int groupTaskId,
			Map<Integer, List<Integer>> phenomena) {
		
		this.viewData = viewData;
		this.blockId = blockId;
		this.groupId = groupId;
		this.quantityTaskId = quantityTaskId;
		this.groupTaskId = groupTaskId;
		// The map is kept by reference, not copied, so later changes the caller makes to it or to
		// its lists show through this field.
		this.phenomena = phenomena;
	}
	
	public void execute() {
		// Does nothing.
	}

}
