package br.upe.dsc.mphyscas.builder.command;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.view.data.AlgorithmConfigurationViewData;
import br.upe.dsc.mphyscas.core.command.ICommand;

/**
 * Class that represents a save command event for the algorithm configuration data.
 *
 */
public class SaveAlgorithmConfigurationDataCommand implements ICommand{

    private AlgorithmConfigurationViewData newData;
    private AlgorithmConfigurationViewData oldData;

    /**
     * Constructor.
     * 
     * @param newData new data provided by the view.
     */
    public SaveAlgorithmConfigurationDataCommand(
            AlgorithmConfigurationViewData newData) {
        this.newData = newData;
        // oldData is read from BuilderData as it is before execute, so undo writes back its
        // values.
        this.oldData = new AlgorithmConfigurationViewData();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#execute()
     */
    public void execute() {
    	// All five parts of the algorithm data block are replaced together in one call, taken from
    	// the view data given at construction.
    	BuilderData.getInstance().setAlgorithmDataBlock(newData.getAlgorithmsData(), newData.getAlgorithmsDataProperties(), newData.getExposedSystemDataParameters(), newData.getRequiredSystemDataParameters(), newData.getGroupTasksPerAlgorithmTask());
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
    	BuilderData.getInstance().setAlgorithmDataBlock(oldData.getAlgorithmsData(), oldData.getAlgorithmsDataProperties(), oldData.getExposedSystemDataParameters(), oldData.getRequiredSystemDataParameters(), oldData.getGroupTasksPerAlgorithmTask());
    }
}
