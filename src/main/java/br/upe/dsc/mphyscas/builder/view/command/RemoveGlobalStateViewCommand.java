package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GlobalStatesViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for removing a global state from the state list
 * 
 */
public class RemoveGlobalStateViewCommand implements IViewCommand {

    /**
     * @param viewData representation of the view that this command will execute
     * @param stateCode the code of the global state that is to be removed
     */
    public RemoveGlobalStateViewCommand(GlobalStatesViewData viewData, int stateCode) {
        this.viewData = viewData;
        this.stateCode = stateCode;
    }

    private GlobalStatesViewData viewData;
    private int stateCode;

    /**
     * The state code is fixed at construction. Execute only forwards it, and viewData decides what
     * is removed and what an unknown code does.
     */
    public void execute() {
        viewData.removeState(stateCode);
    }
}
