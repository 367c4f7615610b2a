/*
 * Command that adds a group to the block with the given id in the groups view data. It keeps the
 * int id the view data returns, which is read through getGroupId after execute.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupsViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class AddGroupViewCommand implements IViewCommand {
    
    // VIEW DATA
    private GroupsViewData viewData;
    
    // DATA
    private int blockId;
    private int groupId;

    // CONSTRUCTOR
    public AddGroupViewCommand(GroupsViewData viewData, int blockId) {
        this.viewData = viewData;
        this.blockId = blockId;
    }

    // METHODS    
    @Override
    public void execute() {
        // A second run adds another group and overwrites the stored id.
        this.groupId = this.viewData.addGroup(this.blockId);
    }

    // GETTERS AND SETTERS
    public int getGroupId() {
        // Yields 0, the int default, before execute has run.
        return groupId;
    }
    
}
