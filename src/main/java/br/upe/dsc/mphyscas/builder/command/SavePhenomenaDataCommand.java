package br.upe.dsc.mphyscas.builder.command;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.view.data.PhenomenaViewData;
import br.upe.dsc.mphyscas.core.command.ICommand;

/**
 * ICommand class that is responsible for updating phenomena and its elements to a model.
 *
 */
public class SavePhenomenaDataCommand implements ICommand {

    private PhenomenaViewData newViewData;
    private PhenomenaViewData oldViewData;

    /**
     * Constructor.
     * 
     * @param newData new data provided by the view.
     */
    public SavePhenomenaDataCommand(PhenomenaViewData newData) {
        this.newViewData = newData;
        // oldViewData is read from BuilderData as it is before execute, so undo writes back its
        // maps and parameters.
        this.oldViewData = new PhenomenaViewData();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#execute()
     */
    public void execute() { 
        // The general map, phenomena map, mesh configuration and the exposed and required
        // parameters are replaced together in this argument order.
        BuilderData.getInstance().setPhenomena(newViewData.getPhenomenaGeneralMap(), 
                                                             newViewData.getPhenomenaMap(), 
                                                             newViewData.getPhenMeshConfiguration(), 
                                                             newViewData.getExposedSystemDataParameters(), 
                                                             newViewData.getRequiredSystemDataParameters());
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
        BuilderData.getInstance().setPhenomena(oldViewData.getPhenomenaGeneralMap(),  
                                                             oldViewData.getPhenomenaMap(), 
                                                             oldViewData.getPhenMeshConfiguration(), 
                                                             oldViewData.getExposedSystemDataParameters(), 
                                                             oldViewData.getRequiredSystemDataParameters());
    }
}
