/*
 * Command that adds a global state to the global states view data and keeps the int code the view
 * data returns. That code is read through getStateCode once execute has run.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GlobalStatesViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class AddGlobalStateViewCommand implements IViewCommand {
    
    // VIEW DATA
    private GlobalStatesViewData viewData;
    
    // DATA
    private int stateCode;

    // CONSTRUCTOR
    public AddGlobalStateViewCommand(GlobalStatesViewData viewData) {
        this.viewData = viewData;
    }

    // METHODS    
    @Override
    public void execute() {
        // Each further run adds another state and replaces the stored code.
        this.stateCode = this.viewData.addState();
    }
    
    // GETTERS AND SETTERS
    public int getStateCode() {
        // Holds 0, the int default, before execute has been called.
        return stateCode;
    }

}
