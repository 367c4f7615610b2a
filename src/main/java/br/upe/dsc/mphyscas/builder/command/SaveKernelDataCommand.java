/*
 * Replaces the builder's kernel and block list with the ones held by the kernel view, and can put
 * the earlier ones back. The constructor snapshots BuilderData's current kernel and blocks. When a
 * kernel exists, it also saves that kernel's component data and its exposed and required parameter
 * lists. The command must therefore be built before execute runs. execute fills the view's kernel
 * from the view's fields and hands it to BuilderData.setKernel; undo restores the snapshot through
 * the same setter.
 */
package br.upe.dsc.mphyscas.builder.command;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.kernel.KernelData;
import br.upe.dsc.mphyscas.builder.view.data.KernelViewData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.command.ICommand;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * ICommand class that is responsible for updating kernel to a model.
 *
 */
public class SaveKernelDataCommand implements ICommand {

    private KernelViewData viewData;
    private KernelData oldKernel;
    private List<Block> oldBlocks;
    /**
     * These three stay null when no kernel existed at construction, and undo only reads them when
     * oldKernel is non-null.
     */
    private Map<Integer, ComponentData> oldKernelProperties;
    private List<String> oldExposedSystemData;
    private List<String> oldRequiredSystemData;

    /**
     * Constructor.
     * 
     * @param viewData
     *            new data provided by the view.
     */
    public SaveKernelDataCommand(KernelViewData viewData) {
        this.viewData = viewData;
        // Read now, before execute changes BuilderData, so undo has the state from before the
        // save.
        this.oldKernel = BuilderData.getInstance().getKernelData();
        this.oldBlocks = BuilderData.getInstance().getBlocks();

        if (this.oldKernel != null) {
            this.oldKernelProperties = BuilderData.getInstance()
                    .getKernelData().getListComponentData();
            this.oldExposedSystemData = this.oldKernel.getExposedSystemDataParameters();
            this.oldRequiredSystemData = this.oldKernel.getRequiredSystemDataParameters();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#execute()
     */
    public void execute() {
        // setKernel takes a list, so the view's block map values are collected in the map's
        // iteration order; an empty map gives an empty list.
        List<Block> blockList = new LinkedList<Block>();
        for (Block b : viewData.getBlocks().values()) {
            blockList.add(b);
        }
        // The setters below complete the kernel that BuilderData will hold.
        viewData.getKernelData().setKernelTasks(
                viewData.getKernelDescription());
        viewData.getKernelData().setKernelResume(
                viewData.getKernelResume());
        viewData.getKernelData().setKernelSystemData(
                viewData.getKernelSystemData());
        viewData.getKernelData()
                .setExposedSystemDataParameters(
                        viewData.getExposedSystemDataParameters());
        viewData.getKernelData()
                .setRequiredSystemDataParameters(
                        viewData.getRequiredSystemDataParameters());

        // setKernel is called after the kernel's tasks, resume, system data and parameters have
        // been set, so its event finds the kernel complete.
        BuilderData.getInstance().setKernel(viewData.getKernelData(),
                blockList);
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#redo()
     */
    public void redo() {
        // Runs execute again, so the view's kernel is refilled from the view's current values.
        execute();
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#undo()
     */
    public void undo() {
        // The saved properties and parameter lists go back onto the old kernel before it is passed
        // to setKernel, so BuilderData receives it with its values from construction time. With no
        // earlier kernel, setKernel gets null and the earlier blocks.
        if (oldKernel != null) {
            oldKernel.setListComponentData(
                    oldKernelProperties);
            oldKernel.setExposedSystemDataParameters(oldExposedSystemData);
            oldKernel.setRequiredSystemDataParameters(oldRequiredSystemData);
        }
        BuilderData.getInstance().setKernel(oldKernel, oldBlocks);

    }

}
