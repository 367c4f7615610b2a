package br.upe.dsc.mphyscas.builder.command;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.view.data.GlobalStatesViewData;
import br.upe.dsc.mphyscas.core.command.ICommand;

/**
 * ICommand class that is responsible for updating global states in model.
 *
 */
public class SaveGlobalStatesDataCommand implements ICommand {
    
    private GlobalStatesViewData newData;
    private GlobalStatesViewData oldData;

    /**
     * Constructor.
     * 
     * @param newData
     *            new data provided by the view.
     */
    public SaveGlobalStatesDataCommand(GlobalStatesViewData newData) {
        this.newData = newData;
        // oldData is read from BuilderData as it is before execute, so undo writes back its
        // states.
        this.oldData = new GlobalStatesViewData();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#execute()
     */
    public void execute() {
        // The global states are replaced as a whole by the view's states.
        BuilderData.getInstance().setGlobalStates(newData.getStates());
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#redo()
     */
    public void redo() {
        execute();
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#undo()
     */
    public void undo() {
        BuilderData.getInstance().setGlobalStates(oldData.getStates());
    }
}
