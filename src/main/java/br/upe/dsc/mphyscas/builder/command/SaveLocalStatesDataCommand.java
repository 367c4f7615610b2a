package br.upe.dsc.mphyscas.builder.command;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.view.data.LocalStatesViewData;
import br.upe.dsc.mphyscas.core.command.ICommand;

/**
 * ICommand that is responsible for updating local states to a model.
 *
 */
public class SaveLocalStatesDataCommand implements ICommand {

    private LocalStatesViewData newData;
    private LocalStatesViewData oldData;
    
    /**
     * Constructor.
     * 
     * @param newData new data provided by the view.
     */
    public SaveLocalStatesDataCommand(LocalStatesViewData newData) {
        this.newData = newData;
        // oldData is read from BuilderData as it is before execute, so undo writes back its
        // local states.
        this.oldData = new LocalStatesViewData();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#execute()
     */
    public void execute() {
        // The local states of every group are replaced at once.
        BuilderData.getInstance().setLocalStates(newData.getGroupLocalStates());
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
        BuilderData.getInstance().setLocalStates(oldData.getGroupLocalStates());
    }
}
