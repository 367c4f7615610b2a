package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupsViewData;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for removing
 * a method from a group.
 * 
 */
public class RemoveMethodFromGroupViewCommand implements IViewCommand {

    private GroupsViewData viewData;
    private int blockId;
    private int groupId;
    private Method method;

    /**
     * Holds the Method reference itself, not a copy. How it is matched for removal is left to
     * viewData.
     */
    public RemoveMethodFromGroupViewCommand(GroupsViewData viewData, int blockId, int groupId, Method method) {
        this.viewData = viewData;
        this.blockId = blockId;
        this.groupId = groupId;
        this.method = method;
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.view.command.IViewCommand#execute()
     */
    public void execute() {
        // The block id comes before the group id.
        viewData.removeMethodFromGroup(blockId, groupId, method);
    }

}
