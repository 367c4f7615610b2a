package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.BlocksViewData;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

import java.util.List;

/**
 * Command responsible for unscoping an algorithm from a block.
 * 
 */
public class RemoveAlgorithmFromBlockViewCommand implements IViewCommand {

    /**
     * @param viewData representation of the view that this command will execute
     * @param blockCode the id of the block that is to remove the algorithm
     * @param algorithm the algorithm to be unscoped
     */
    public RemoveAlgorithmFromBlockViewCommand(BlocksViewData viewData, int blockCode, Algorithm algorithm) {
        this.blockCode = blockCode;
        this.algorithm = algorithm;
        this.viewData = viewData;
    }
    
    private BlocksViewData viewData;
    private int blockCode;
    private Algorithm algorithm;
    
    /*
     * (non-Javadoc)
     * @see br.upe.dsc.mphyscas.core.view.command.IViewCommand#execute()
     */
    public void execute() {
        // If no list is stored for blockCode, get yields null and the removal below throws
        // NullPointerException.
        List<Algorithm> list = viewData.getBlockAlgorithms().get(blockCode);
        list.contains(algorithm);
        // This resolves to remove(Object), not remove(int). Only the first equal entry goes, and
        // an algorithm that is not present leaves the list unchanged.
        list.remove(algorithm);
    }
}
