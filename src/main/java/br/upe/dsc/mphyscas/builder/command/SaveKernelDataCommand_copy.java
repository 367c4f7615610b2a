/*
 * Swaps the builder's kernel and blocks for the view's, and can swap them back. The constructor
 * records BuilderData's current kernel and blocks and, if a kernel exists, that kernel's component
 * data. execute passes the view's kernel unchanged to setKernel, together with the view's blocks
 * as a list.
 */
package br.upe.dsc.mphyscas.builder.command;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.kernel.KernelData;
import br.upe.dsc.mphyscas.builder.view.data.KernelViewData_copy;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.command.ICommand;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * ICommand class that is responsible for updating kernel to a model.
 *
 */
public class SaveKernelDataCommand_copy implements ICommand {

    private KernelViewData_copy data;
    private KernelData oldKernel;
    private List<Block> oldBlocks;
    private Map<Integer, ComponentData> oldKernelProperties;

    /**
     * Constructor.
     * 
     * @param data
     *            new data provided by the view.
     */
    public SaveKernelDataCommand_copy(KernelViewData_copy data) {
        this.data = data;
        // Recorded at construction so undo returns to the state from before execute.
        this.oldKernel = BuilderData.getInstance().getKernelData();
        this.oldBlocks = BuilderData.getInstance().getBlocks();

        if (this.oldKernel != null) {
            this.oldKernelProperties = BuilderData.getInstance()
                    .getKernelData().getListComponentData();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#execute()
     */
    public void execute() {
        List<Block> blockList = new LinkedList<Block>();
        // The block map values are collected in iteration order into the list that setKernel
        // takes.
        for (Block b : data.getBlocks().values()) {
            blockList.add(b);
        }

        BuilderData.getInstance().setKernel(data.getKernelData(), blockList);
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
        // setKernel runs first, and the saved component data is then set on whatever kernel
        // BuilderData holds afterwards. If that kernel is null, this step is skipped.
        BuilderData.getInstance().setKernel(oldKernel, oldBlocks);
        if (BuilderData.getInstance().getKernelData() != null) {
            BuilderData.getInstance().getKernelData().setListComponentData(
                    oldKernelProperties);
        }

    }

}
