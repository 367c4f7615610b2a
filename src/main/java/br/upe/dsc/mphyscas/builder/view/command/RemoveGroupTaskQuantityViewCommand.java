package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Removes one quantity, addressed by group task, phenomenon and quantity code. Execute forwards
 * the three ints unchanged.
 */
public class RemoveGroupTaskQuantityViewCommand implements IViewCommand {

	private GroupTaskViewData viewData;
	private int groupTaskId,  phenomenonId, quantityCode;

	public RemoveGroupTaskQuantityViewCommand(GroupTaskViewData viewData, int groupTaskId, int phenomenonId
			, int quantityCode) {
		this.viewData = viewData;
		this.groupTaskId = groupTaskId;
		this.phenomenonId = phenomenonId;
		this.quantityCode = quantityCode;
	}

	public void execute() {
		viewData.removeGroupTaskQuantity(groupTaskId, phenomenonId, quantityCode);
	}
}
