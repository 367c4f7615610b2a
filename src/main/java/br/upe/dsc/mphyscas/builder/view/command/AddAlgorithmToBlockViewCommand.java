/*
 * Command that attaches an Algorithm to the block identified by an int code in the blocks view
 * data. The constructor only stores the code, the algorithm and the view data, and the attachment
 * happens when execute is called.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.BlocksViewData;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class AddAlgorithmToBlockViewCommand implements IViewCommand {
    
    // VIEW DATA
    private BlocksViewData viewData;
    
    // DATA
    private int blockCode;
    private Algorithm algorithm;

    // CONSTRUCTOR
    public AddAlgorithmToBlockViewCommand(BlocksViewData viewData, 
    		int blockCode, Algorithm algorithm) {
        // The fields are independent, so the order of assignment does not matter. None of them is
        // read before execute.
        this.blockCode = blockCode;
        this.algorithm = algorithm;
        this.viewData = viewData;
    }
    
    // METHODS    
    @Override
    public void execute() {
        this.viewData.addAlgorithmToBlock(this.blockCode, this.algorithm);
    }
    
}
