/*
 * Command that adds a quantity, identified by a phenomenon id and a quantity code, to one group
 * task in the group task view data. The values are captured in the constructor and applied only
 * when execute runs.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class AddGroupTaskQuantityViewCommand implements IViewCommand {
    
    // VIEW DATA
    private GroupTaskViewData viewData;
    
    // DATA
    private int groupTaskId;
    private int phenomenonId;
    private int quantityCode;

    // CONSTRUCTOR
    public AddGroupTaskQuantityViewCommand(GroupTaskViewData viewData, int groupTaskId, int phenomenonId,
    		int quantityCode) {
        this.viewData = viewData;
        this.groupTaskId = groupTaskId;
        this.phenomenonId = phenomenonId;
        this.quantityCode = quantityCode;
    }

    // METHODS    
    @Override
	public void execute() {
		// The three int arguments are passed in declaration order. Mixing up groupTaskId,
		// phenomenonId and quantityCode would compile yet change the wrong entry.
		this.viewData.addGroupTaskQuantity(this.groupTaskId, this.phenomenonId, this.quantityCode);
    }
    
}
