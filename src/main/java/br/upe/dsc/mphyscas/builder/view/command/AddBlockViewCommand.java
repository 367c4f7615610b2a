/*
 * Command that creates a new block in the blocks view data. It remembers the int code the view
 * data hands back, which callers read through getBlockCode after running execute.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.BlocksViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class AddBlockViewCommand implements IViewCommand {
    
    // VIEW DATA
    private BlocksViewData viewData;
    
    // DATA
    private int blockCode;

    // CONSTRUCTOR
    public AddBlockViewCommand(BlocksViewData viewData) {
        this.viewData = viewData;
    }

    // METHODS
    @Override
    public void execute() {
        // Running execute again adds another block and overwrites the stored code with the newest
        // one.
        this.blockCode = this.viewData.addBlock();
    }
    
    // GETTERS AND SETTERS
    public int getBlockCode() {
        // Reads 0, the int default, if execute has not run yet.
        return blockCode;
    }

}
