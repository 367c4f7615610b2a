package br.upe.dsc.mphyscas.builder.command;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.view.data.BlocksViewData;
import br.upe.dsc.mphyscas.core.command.ICommand;

/**
 * ICommand class that is responsible for updating blocks and its elements in a model.
 *
 */
public class SaveBlocksDataCommand implements ICommand{
    
    private BlocksViewData newData;
    private BlocksViewData oldData;

    /**
     * Constructor.
     * 
     * @param newData
     *            new data provided by the view.
     */
    public SaveBlocksDataCommand(BlocksViewData newData) {
        this.newData = newData;
        // oldData is read from BuilderData as it is before execute, so undo writes back its
        // blocks, states and algorithms.
        this.oldData = new BlocksViewData();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#execute()
     */
    public void execute() {
    	// Blocks, their states and their algorithms are replaced together in a single call.
    	BuilderData.getInstance().setBlocks(newData.getBlocks(), newData.getBlockStates(), newData.getBlockAlgorithms());        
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
    	BuilderData.getInstance().setBlocks(oldData.getBlocks(), oldData.getBlockStates(), oldData.getBlockAlgorithms());           	
    }	

}
