package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupsViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for removing
 * an exposed system data from a group.
 * 
 */
public class RemoveGroupExposedSystemDataViewCommand implements IViewCommand {

    private GroupsViewData viewData;
    private int index;
    private int groupId;

    /**
     * Takes groupId before index, both int, so a swapped pair compiles without complaint. Both
     * values are fixed here and forwarded unchanged.
     */
    public RemoveGroupExposedSystemDataViewCommand(GroupsViewData viewData, int groupId, int index) {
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
        viewData.removeExposedSystemData(groupId, index);
    }

}
