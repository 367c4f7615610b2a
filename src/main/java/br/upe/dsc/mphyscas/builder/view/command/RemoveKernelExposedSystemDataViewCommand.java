package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.KernelViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for removing an exposed
 * system data from the kernel.
 * 
 */
public class RemoveKernelExposedSystemDataViewCommand implements IViewCommand {

    private KernelViewData viewData;
    private int index;

    public RemoveKernelExposedSystemDataViewCommand(KernelViewData viewData, int index) {
        this.viewData = viewData;
        this.index = index;
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.view.command.IViewCommand#execute()
     */
    public void execute() {
        // Unlike the group and phenomenon variants, no owner id is passed. The index captured at
        // construction is the only argument.
        viewData.removeExposedSystemData(index);
    }

}
