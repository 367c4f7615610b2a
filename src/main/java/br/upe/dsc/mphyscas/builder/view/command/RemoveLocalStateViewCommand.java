package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.LocalStatesViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Removes a local state addressed by block, group and state id through the local states view data.
 */
public class RemoveLocalStateViewCommand implements IViewCommand {

    private LocalStatesViewData viewData;
    private int blockId;
    private int groupId;
    private int stateId;

    public RemoveLocalStateViewCommand(LocalStatesViewData viewData, int blockId, int groupId, int stateId) {
        this.viewData = viewData;
        this.blockId = blockId;
        this.groupId = groupId;
        this.stateId = stateId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.view.command.IViewCommand#execute()
     */
    public void execute() {
        // The order is block, group, state, all int.
        viewData.removeState(blockId, groupId, stateId);
    }

}
