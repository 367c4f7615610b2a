package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.PhenomenonStateViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command that links a state to a phenomenon configuration within a block and group in the
 * phenomenon state view data. A flag tells the view data whether the state is global. All five
 * values are captured in the constructor and passed together when execute runs, and nothing is
 * returned.
 */
public class AddPhenomenonStateViewCommand implements IViewCommand {
    
    // VIEW DATA
    private PhenomenonStateViewData viewData;
    
    // DATA
    private int blockId;
    private int groupId;
    private int phenomenonConfigurationId;
    
    /**
     * Unlike the state ids in the add-state commands, this one is an input given to the
     * constructor, not a result of execute.
     */
    private int stateId;
    private boolean isGlobal;
    
    // CONSTRUCTOR
    public AddPhenomenonStateViewCommand(PhenomenonStateViewData viewData, int blockId, int groupId,
            int phenomenonConfigurationId, int stateId, boolean isGlobal) {
        this.viewData = viewData;
        this.blockId = blockId;
        this.groupId = groupId;
        this.phenomenonConfigurationId = phenomenonConfigurationId;
        this.stateId = stateId;
        this.isGlobal = isGlobal;
    }

    // METHODS    
    @Override
    public void execute() {
        // isGlobal lets one call serve both kinds of state. The same stateId with the flag set
        // true or false is handed over as is, and the view data decides which kind it names.
        this.viewData.addPhenomenonState(this.blockId, this.groupId, this.phenomenonConfigurationId,
                this.stateId, this.isGlobal);
    }

}
