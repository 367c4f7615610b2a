package br.upe.dsc.mphyscas.builder.command;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.view.data.PhenomenonStateViewData;
import br.upe.dsc.mphyscas.core.command.ICommand;

/**
 * ICommand class that is responsible for updating phenomenon state.
 *
 */
public class SavePhenomenonStateDataCommand implements ICommand {

    private PhenomenonStateViewData newData;
    private PhenomenonStateViewData oldData;

    /**
     * Constructor.
     * 
     * @param newData new data provided by the view.
     */
    public SavePhenomenonStateDataCommand(PhenomenonStateViewData newData) {
        this.newData = newData;
        // oldData is read from BuilderData as it is before execute, so undo writes back its
        // phenomenon-state relations.
        this.oldData = new PhenomenonStateViewData();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#execute()
     */
    public void execute() {
        // All phenomenon-state relations are replaced at once.
        BuilderData.getInstance().setPhenomenonStates(newData.getPhenomenonStateRelations());       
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
        BuilderData.getInstance().setPhenomenonStates(oldData.getPhenomenonStateRelations());       
    }
}
