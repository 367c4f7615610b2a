package br.upe.dsc.mphyscas.builder.command;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.view.data.SimulatorPropertiesViewData;
import br.upe.dsc.mphyscas.core.command.ICommand;

/**
 * ICommand class that is responsible for updating simulator properties and its elements a model.
 *
 */
public class SaveSimulatorPropertiesDataCommand implements ICommand {

    private SimulatorPropertiesViewData data;
    private SimulatorPropertiesViewData oldData;

    /**
     * Constructor.
     * 
     * @param data new data provided by the view.
     */
    public SaveSimulatorPropertiesDataCommand(SimulatorPropertiesViewData data) {
        this.data = data;
        // oldData is read from BuilderData as it is before execute, so undo writes back its
        // values.
        this.oldData = new SimulatorPropertiesViewData();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#execute()
     */
    public void execute() {
    	// All six simulator properties are replaced together in one call, in this argument order.
    	BuilderData.getInstance().setSimulatorProperties(data.getSimulatorDescription(), data.getSimulatorDocumentation(), data.getSimulatorName(), data.getSimulatorResponsible(), data.getSimulatorResponsibleEmail(), data.getTargetPlatform());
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
    	BuilderData.getInstance().setSimulatorProperties(oldData.getSimulatorDescription(), oldData.getSimulatorDocumentation(), oldData.getSimulatorName(), oldData.getSimulatorResponsible(), oldData.getSimulatorResponsibleEmail(), oldData.getTargetPlatform());
    }
}
