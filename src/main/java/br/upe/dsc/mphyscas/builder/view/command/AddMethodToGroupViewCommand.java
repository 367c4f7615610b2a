package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupsViewData;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command that attaches a Method to a group, addressed by block id and group id, in the groups
 * view data. The constructor only captures these values, and the attachment is made by execute.
 */
public class AddMethodToGroupViewCommand implements IViewCommand {
    
    // VIEW DATA
    private GroupsViewData viewData;
    
    // DATA
    private int blockId;
    private int groupId;
    private Method method;

    // CONSTRUCTOR
    public AddMethodToGroupViewCommand(GroupsViewData viewData, int blockId, int groupId,
    		Method method) {
        this.viewData = viewData;
        this.blockId = blockId;
        this.groupId = groupId;
        this.method = method;
    }

    // METHODS    
    @Override
    public void execute() {
        // Both ids are forwarded together because the view data addresses a group through its
        // block. Passing them in the wrong order would compile but target another group.
        this.viewData.addMethodToGroup(this.blockId, this.groupId, this.method);        
    }
    
}
