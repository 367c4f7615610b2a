/*
 * Moves a state one step up or down in a phenomenon's ordered states through the phenomenon state
 * view data. The phenomenon is found by block, group and phenomenon ids.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.PhenomenonStateViewData;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class MoveStateViewCommand implements IViewCommand {

	private PhenomenonStateViewData viewData;
	private int blockId;
	private int groupId;
	private int phenomenonId;
	private State state;
	private boolean isUp;
	
	public MoveStateViewCommand(PhenomenonStateViewData viewData,
			int blockId, 
			int groupId,
			int phenomenonId,
			State state,
			boolean isUp) {
		
		this.viewData = viewData;
		this.blockId = blockId;
		this.groupId = groupId;
		this.phenomenonId = phenomenonId;
		this.state = state;
		this.isUp = isUp;
	}
	
	public void execute() {
		// isUp selects the direction, and the State object itself, not its index, identifies which
		// entry moves.
		if (isUp)
			viewData.moveUpStatePosition(blockId, groupId, phenomenonId, state);
		else
			viewData.moveDownStatePosition(blockId, groupId, phenomenonId, state);
	}

}
