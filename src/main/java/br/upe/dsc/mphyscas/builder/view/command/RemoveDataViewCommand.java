package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Removes the quantity data identified by group task, phenomenon, quantity code and definition.
 */
public class RemoveDataViewCommand implements IViewCommand {

	private GroupTaskViewData viewData;
	private int groupTaskId, phenomenonId, quantityCode;
	private String definition;
	
	public RemoveDataViewCommand(GroupTaskViewData viewData, int groupTaskId, int phenomenonId, int quantityCode,
			String definition) {
		this.viewData = viewData;
		this.groupTaskId = groupTaskId;
		this.phenomenonId = phenomenonId;
		this.quantityCode = quantityCode;
		this.definition = definition;
	}
	
	/* (non-Javadoc)
	 * @see br.upe.dsc.mphyscas.core.view.command.IViewCommand#execute()
	 */
	@Override
	public void execute() {
		// Arguments go out in constructor order. The three ints share one type, so a swapped pair
		// still compiles.
		viewData.removeQuantityData(groupTaskId, phenomenonId, quantityCode, definition);
	}

}
