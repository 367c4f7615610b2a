/*
 * Command that creates a group task for a block and group in the group task view data. It keeps
 * the int id returned, so callers must run execute before reading it through getGroupTaskId.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class AddGroupTaskViewCommand implements IViewCommand {
    
    // VIEW DATA
    private GroupTaskViewData viewData;
    
    // DATA
    private int blockId;
    private int groupId;
    
    /**
     * Output of execute, not a constructor input. It remains 0 until the first run.
     */
    private int groupTaskId;

    // CONSTRUCTOR
    public AddGroupTaskViewCommand(GroupTaskViewData viewData, int blockId, int groupId) {
        this.viewData = viewData;
        this.blockId = blockId;
        this.groupId = groupId;
    }

    // METHODS    
    @Override
    public void execute() {
        // Repeated runs add further group tasks, and the field keeps only the id from the latest
        // one.
        this.groupTaskId = this.viewData.addGroupTask(this.blockId, this.groupId);
    }

    // ACCESSORS
    public int getGroupTaskId() {
        // Returns 0, the int default, when execute has not yet been called.
        return groupTaskId;
    }

}
