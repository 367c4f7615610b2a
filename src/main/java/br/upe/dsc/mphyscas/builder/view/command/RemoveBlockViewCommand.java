package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.BlocksViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for removing a block.
 * 
 */
public class RemoveBlockViewCommand implements IViewCommand {

    /**
     * @param viewData
     *            representation of the view that this command will execute
     * @param blockCode
     *            the code of the block that is to be removed
     */
    public RemoveBlockViewCommand(BlocksViewData viewData, int blockCode) {
        this.viewData = viewData;
        this.blockCode = blockCode;
    }

    private BlocksViewData viewData;
    private int blockCode;

    /**
     * The block code is an int copied at construction, so changing the caller's variable
     * afterwards does not change which code execute passes on.
     */
    public void execute() {
        viewData.removeBlock(blockCode);
    }
}
