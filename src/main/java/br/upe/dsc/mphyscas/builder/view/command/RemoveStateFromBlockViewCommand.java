package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.BlocksViewData;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for removing a state from a block.
 * 
 */
public class RemoveStateFromBlockViewCommand implements IViewCommand {

    /**
     * @param viewData representation of the view that this command will execute
     * @param blockCode the id of the block from which the state is going to be removed
     * @param state the state to be removed
     */
    public RemoveStateFromBlockViewCommand(BlocksViewData viewData, int blockCode, State state) {
        this.blockCode = blockCode;
        this.state = state;
        this.viewData = viewData;
    }

    private BlocksViewData viewData;
    private int blockCode;
    private State state;

    public void execute() {
        // Removes directly from the collection that getBlockStates() returns for blockCode, not
        // through a viewData remove method. A null entry for blockCode throws
        // NullPointerException.
        viewData.getBlockStates().get(blockCode).remove(state);
    }
}
