/*
 * Command that adds a local state under a block and group in the local states view data. It keeps
 * the int id returned, readable through getStateId after execute has been called.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.LocalStatesViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class AddLocalStateViewCommand implements IViewCommand {
    
    // VIEW DATA
    private LocalStatesViewData viewData;
    
    // DATA
    private int blockId;
    private int groupId;
    
    /**
     * Result of execute rather than an input. It stays 0 until the first run.
     */
    private int stateId;

    // CONSTRUCTOR
    public AddLocalStateViewCommand(LocalStatesViewData viewData, int blockId, int groupId) {
        this.viewData = viewData;
        this.blockId = blockId;
        this.groupId = groupId;
    }

    // METHODS    
    @Override
    public void execute() {
        // Every run adds a new state, and the field keeps only the id from the most recent run.
        this.stateId = this.viewData.addState(this.blockId, this.groupId);
    }

    // ACCESSORS
    public int getStateId() {
        return stateId;
    }

}
