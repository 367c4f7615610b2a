package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.KernelViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

import java.util.HashMap;

/**
 * Command responsible for setting the kernel System Data to be shown to the end user.
 * 
 */
public class SetKernelSystemDataViewCommand implements IViewCommand {

    /**
     * @param kernelViewData representation of the view that this command will execute
     * @param kernelSystemData the System Data of the kernel to be set
     */
    public SetKernelSystemDataViewCommand(KernelViewData kernelViewData, HashMap<Integer, String> kernelSystemData) {
        this.viewData = kernelViewData;
        // The map is held by reference, not copied, so edits the caller makes before execute reach
        // viewData.
        this.systemData = kernelSystemData;
    }

    private KernelViewData viewData;
    private HashMap<Integer, String> systemData;

    public void execute() {
        viewData.setKernelSystemData(systemData);
    }

}
