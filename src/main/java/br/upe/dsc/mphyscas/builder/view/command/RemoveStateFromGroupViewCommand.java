package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupsViewData;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for removing a state from a group.
 * 
 */
public class RemoveStateFromGroupViewCommand implements IViewCommand {

    private GroupsViewData viewData;
    private int blockId;
    private int groupId;
    private State state;

    /**
     * @param stateViewData view data of the group from which the state will be removed
     * @param blockId the id of the block to where the group belongs
     * @param groupId the id of the group from which the state will be removed
     * @param state the state to be removed
     */
    public RemoveStateFromGroupViewCommand(GroupsViewData stateViewData, int blockId, int groupId, State state) {
        // The fields are assigned in a different order than the parameters. That is harmless,
        // since none depends on another.
        this.blockId = blockId;
        this.groupId = groupId;
        this.state = state;
        this.viewData = stateViewData;
    }

    public void execute() {
        // Passes the State reference as given. Matching it to a stored state is up to viewData.
        viewData.removeStateFromGroup(blockId, groupId, state);
    }
}
