/*
 * Command that adds quantity data to the group task view data for one group task, phenomenon and
 * quantity code. All three are captured in the constructor and used only when execute is called.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class AddDataViewCommand implements IViewCommand {
    
    // VIEW DATA
    private GroupTaskViewData viewData;
    
    // DATA
    private int groupTaskId;
    private int phenomenonId;
    private int quantityCode;
    
    // CONSTRUCTOR
    public AddDataViewCommand(GroupTaskViewData viewData, int groupTaskId, int phenomenonId, int quantityCode) {
        this.viewData = viewData;
        this.groupTaskId = groupTaskId;
        this.phenomenonId = phenomenonId;
        this.quantityCode = quantityCode;
    }

    // METHODS    
    @Override
    public void execute() {
        // All three values are ints passed in stored order. Swapping phenomenonId and quantityCode
        // would still compile but would address the wrong entry.
        this.viewData.addQuantityData(this.groupTaskId, this.phenomenonId, this.quantityCode);
    }

}
