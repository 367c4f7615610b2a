package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupsViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for removing a group from the Groups Management Screen.
 * 
 */
public class RemoveGroupViewCommand implements IViewCommand {

    /**
     * @param groupsViewData view data of the Groups Management Screen
     * @param blockId the id of the block to where the group belongs
     * @param groupId the id of the group to be removed
     */
    public RemoveGroupViewCommand(GroupsViewData groupsViewData, int blockId, int groupId) {
        // blockId and groupId are kept as blockCode and groupCode. The fields differ only in name.
        this.viewData = groupsViewData;
        this.blockCode = blockId;
        this.groupCode = groupId;
    }

    private GroupsViewData viewData;
    private int blockCode;
    private int groupCode;

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.view.command.IViewCommand#execute()
     */
    public void execute() {
        // The block code precedes the group code, and both are int.
        viewData.removeGroup(blockCode, groupCode);
    }

}
