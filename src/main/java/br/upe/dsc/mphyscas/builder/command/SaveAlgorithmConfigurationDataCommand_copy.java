package br.upe.dsc.mphyscas.builder.command;

import br.upe.dsc.mphyscas.builder.view.data.AlgorithmConfigurationViewData_copy;
import br.upe.dsc.mphyscas.core.command.ICommand;

/**
 * Class that represents a save command event for the algorithm configuration data.
 *
 */
public class SaveAlgorithmConfigurationDataCommand_copy implements ICommand{

    private AlgorithmConfigurationViewData_copy newData;
    private AlgorithmConfigurationViewData_copy oldData;

    /**
     * Constructor.
     * 
     * @param newData new data provided by the view.
     */
    public SaveAlgorithmConfigurationDataCommand_copy(
            AlgorithmConfigurationViewData_copy newData) {
        this.newData = newData;
        this.oldData = new AlgorithmConfigurationViewData_copy();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#execute()
     */
    public void execute() {
        
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#redo()
     */
    public void redo() {
        // redo only repeats execute, and this command keeps no state of its own between calls.
        execute();
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#undo()
     */
    public void undo() {
        
    }
}
