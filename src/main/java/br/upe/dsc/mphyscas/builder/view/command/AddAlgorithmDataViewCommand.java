/*
 * Command that adds configuration data for an algorithm, tied to a block and a kernel task, to the
 * algorithm configuration view data. It keeps the AlgorithmData the view data returns. The
 * constructor only stores its inputs, so callers must run execute before reading the result
 * through getAlgorithmData.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.builder.view.data.AlgorithmConfigurationViewData;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class AddAlgorithmDataViewCommand implements IViewCommand {
    
    // VIEW DATA
    private AlgorithmConfigurationViewData viewData;

    // DATA
    private Block block;
    private KernelTask kernelTask;
    private Algorithm algorithm;
    
    // AUXILIARY DATA
    private AlgorithmData algorithmData;

    // CONSTRUCTOR
    public AddAlgorithmDataViewCommand(AlgorithmConfigurationViewData viewData, Block block, 
    		KernelTask kernelTask, Algorithm algorithm) {
        this.viewData = viewData;
        this.block = block;
        this.kernelTask = kernelTask;
        this.algorithm = algorithm;
    }

    // METHODS    
    @Override
    public void execute() {
        // Each run replaces the kept AlgorithmData with whatever this call returns.
        this.algorithmData = this.viewData.addAlgorithmData(this.block, this.kernelTask,
                this.algorithm);
    }

    // ACCESSORS
    public AlgorithmData getAlgorithmData() {
        // Returns null if execute has not run yet. Otherwise it holds the result of the most
        // recent run.
        return algorithmData;
    }

}
