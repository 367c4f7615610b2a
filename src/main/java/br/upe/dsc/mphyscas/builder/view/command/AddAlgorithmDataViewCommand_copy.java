/*
 * Command that asks an AlgorithmConfigurationViewData_copy to add data for an algorithm within a
 * block and a kernel task, and keeps the AlgorithmData it returns. Inputs are only captured in the
 * constructor, and the result is available through getAlgorithmData once execute has run.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.builder.view.data.AlgorithmConfigurationViewData_copy;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class AddAlgorithmDataViewCommand_copy implements IViewCommand {
    
    // VIEW DATA
    private AlgorithmConfigurationViewData_copy viewData;

    // DATA
    private Block block;
    private KernelTask kernelTask;
    private Algorithm algorithm;
    
    // AUXILIARY DATA
    private AlgorithmData algorithmData;

    // CONSTRUCTOR
    public AddAlgorithmDataViewCommand_copy(AlgorithmConfigurationViewData_copy viewData, Block block,
    		KernelTask kernelTask, Algorithm algorithm) {
        this.viewData = viewData;
        this.block = block;
        this.kernelTask = kernelTask;
        this.algorithm = algorithm;
    }

    // METHODS    
    @Override
    public void execute() {
        // A later run overwrites the stored result with the newest value returned.
        this.algorithmData = this.viewData.addAlgorithmData(this.block, this.kernelTask,
                this.algorithm);
    }

    // ACCESSORS
    public AlgorithmData getAlgorithmData() {
        // Returns null until execute has been called at least once.
        return algorithmData;
    }

}
