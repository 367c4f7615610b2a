package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupsViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for removing
 * a required system data from a group.
 * 
 */
public class RemoveGroupRequiredSystemDataViewCommand implements IViewCommand {

    private GroupsViewData viewData;
    private int index;
    private int groupId;

    /**
     * Takes groupId before index, both int, so a swapped pair compiles. Both are fixed at
     * construction and reach viewData unchanged.
     */
    public RemoveGroupRequiredSystemDataViewCommand(GroupsViewData viewData, int groupId, int index) {
        this.viewData = viewData;
        this.groupId = groupId;
        this.index = index;
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.view.command.IViewCommand#execute()
     */
    public void execute() {
        viewData.removeRequiredSystemData(groupId, index);
    }

}
