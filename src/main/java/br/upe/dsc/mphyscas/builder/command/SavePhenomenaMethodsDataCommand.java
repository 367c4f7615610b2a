package br.upe.dsc.mphyscas.builder.command;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.view.data.MethodsViewData;
import br.upe.dsc.mphyscas.core.command.ICommand;

/**
 * ICommand class that is responsible for updating phenomena methods and its elements to a model.
 *
 */
public class SavePhenomenaMethodsDataCommand implements ICommand {
    
    private MethodsViewData newViewData;
    private MethodsViewData oldViewData;

    /**
     * Constructor.
     * 
     * @param newViewData new data provided by the view.
     */
    public SavePhenomenaMethodsDataCommand(MethodsViewData newViewData) {
        this.newViewData = newViewData;
        // oldViewData is read from BuilderData as it is before execute, so undo writes back its
        // phenomena methods and their configuration.
        this.oldViewData = new MethodsViewData();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#execute()
     */
    public void execute() {
    	// The phenomena methods of all blocks are replaced as a whole.
    	BuilderData.getInstance().setPhenomenaMethods(newViewData.getBlockPhenomenaMethods(),
    			newViewData.getGeomMeshGenerationConfiguration(), newViewData.getIntegrationMethodConfiguration());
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
    	BuilderData.getInstance().setPhenomenaMethods(oldViewData.getBlockPhenomenaMethods(),
    			oldViewData.getGeomMeshGenerationConfiguration(), oldViewData.getIntegrationMethodConfiguration());
    }
}
