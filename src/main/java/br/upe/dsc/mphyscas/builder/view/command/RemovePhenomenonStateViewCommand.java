package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.PhenomenonStateViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for removing a state from a phenomenon configuration.
 * 
 */
public class RemovePhenomenonStateViewCommand implements IViewCommand {

    private PhenomenonStateViewData viewData;
    /**
     * The declaration order here differs from both the constructor and execute. Only the argument
     * order in execute matters.
     */
    private int phenomenonConfigurationId, blockId, stateId, groupId;
    private boolean isGlobal;

    /**
     * @param phenomenonStateViewData view data of the phenomenon for which the state will be removed
     * @param blockId the id of the block to where the group belongs
     * @param groupId the id of the group to where the phenomenon belongs
     * @param phenomenonConfigurationId the id of the phenomenon for which the state will be removed
     * @param stateId the id of the state to be removed
     * @param isGlobal true if the state is global, false otherwise
     */
    public RemovePhenomenonStateViewCommand(PhenomenonStateViewData phenomenonStateViewData, int blockId, int groupId,
            int phenomenonConfigurationId, int stateId, boolean isGlobal) {
        this.viewData = phenomenonStateViewData;
        this.blockId = blockId;
        this.groupId = groupId;
        this.phenomenonConfigurationId = phenomenonConfigurationId;
        this.stateId = stateId;
        this.isGlobal = isGlobal;
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.view.command.IViewCommand#execute()
     */
    public void execute() {
        // Forwarded as block, group, phenomenon configuration, state, then isGlobal. With four
        // adjacent ints, a misordered call still compiles. isGlobal is passed through as given,
        // not worked out here.
        viewData.removePhenomenonState(blockId, groupId, phenomenonConfigurationId, stateId, isGlobal);
    }

}
