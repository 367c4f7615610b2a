package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for removing a task from a group.
 * 
 */
public class RemoveGroupTaskViewCommand implements IViewCommand {

    private GroupTaskViewData viewData;
    private int blockId;
    private int groupId;
    private int groupTaskId;

    /**
     * @param groupTaskViewData the group task view data
     * @param blockId the id of the block to where the group belongs
     * @param groupId the id of the group to where the task belongs
     * @param groupTaskId id of the task
     */
    public RemoveGroupTaskViewCommand(GroupTaskViewData groupTaskViewData, int blockId, int groupId, int groupTaskId) {
        this.viewData = groupTaskViewData;
        this.blockId = blockId;
        this.groupId = groupId;
        this.groupTaskId = groupTaskId;
    }

    /**
     * Forwards blockId, groupId and groupTaskId in that order. All three are int, so a reordering
     * here or at the call site compiles without warning.
     */
    public void execute() {
        viewData.removeGroupTask(blockId, groupId, groupTaskId);
    }

}
