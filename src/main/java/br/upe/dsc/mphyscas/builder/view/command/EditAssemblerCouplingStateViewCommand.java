/*
 * Holds the identifiers of one assembler coupling state edit: block, group, quantity task, group
 * task, phenomenon, quantity code, coupling and state positions, and the chosen global state. The
 * constructor stores each value as given, without validation.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class EditAssemblerCouplingStateViewCommand implements IViewCommand {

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
	private int phenomenonId;
	@SuppressWarnings("unused")
	private int quantityCode;
	@SuppressWarnings("unused")
	private int couplingIndex;
	@SuppressWarnings("unused")
	private int stateIndex;
	@SuppressWarnings("unused")
	private int globalStateId;
	
	/**
	 * Eight consecutive int parameters are copied positionally, so a caller that swaps two of them
	 * still compiles and the wrong ids are silently stored.
	 */
	public EditAssemblerCouplingStateViewCommand(GroupTaskViewData viewData,
			int blockId, 
			int groupId,
			int quantityTaskId,
			int groupTaskId,
			int phenomenonId,
			int quantityCode,
			int couplingIndex,
			int stateIndex,
			int globalStateId) {
		this.viewData = viewData;
		this.blockId = blockId;
		this.groupId = groupId;
		this.quantityTaskId = quantityTaskId;
		this.groupTaskId = groupTaskId;
		this.phenomenonId = phenomenonId;
		this.quantityCode = quantityCode;
		this.couplingIndex = couplingIndex;		
		this.stateIndex = stateIndex;		
		this.globalStateId = globalStateId;
	}
	
	public void execute() {
		// Does nothing.
	}

}
