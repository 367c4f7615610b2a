package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.BlocksViewData;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command that attaches a State to the block with the given int code in the blocks view data. The
 * constructor only stores the code, the state and the view data, and the attachment happens in
 * execute.
 */
public class AddStateToBlockViewCommand implements IViewCommand {
    
    // VIEW DATA
    private BlocksViewData viewData;
    
    // DATA
    private int blockCode;
    private State state;

    // CONSTRUCTOR
    public AddStateToBlockViewCommand(BlocksViewData viewData, 
    		int blockCode, State state) {
        this.blockCode = blockCode;
        this.state = state;
        this.viewData = viewData;
    }
    
    // METHODS    
    @Override
    public void execute() {
        // The code and state are forwarded unchanged. Looking up the block is left to the view
        // data.
        this.viewData.addStateToBlock(this.blockCode, this.state);
    }
    
}
