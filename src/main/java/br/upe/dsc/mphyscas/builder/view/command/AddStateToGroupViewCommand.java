package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupsViewData;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command that attaches a State to a group, addressed by block code and group code, in the groups
 * view data. The values are captured in the constructor and applied only when execute is called.
 */
public class AddStateToGroupViewCommand implements IViewCommand {
    
    // VIEW DATA
    private GroupsViewData viewData;
    
    // DATA
    private int blockCode;
    private int groupCode;
    private State state;

    // CONSTRUCTOR
    public AddStateToGroupViewCommand(GroupsViewData viewData, 
    		int blockCode, int groupCode, State state) {
        this.blockCode = blockCode;
        this.groupCode = groupCode;
        this.state = state;
        this.viewData = viewData;
    }

    // METHODS    
    @Override
    public void execute() {
        // The block code comes before the group code, matching the view data call. Both are ints,
        // so swapping them would compile but reach another group.
        this.viewData.addStateToGroup(this.blockCode, this.groupCode, this.state);
    }
    
}
