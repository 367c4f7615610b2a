package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.KernelViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for removing
 * a required system data from the kernel.
 * 
 */
public class RemoveKernelRequiredSystemDataViewCommand implements IViewCommand {

    private KernelViewData viewData;
    private int index;

    public RemoveKernelRequiredSystemDataViewCommand(KernelViewData viewData, int index) {
        this.viewData = viewData;
        this.index = index;
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.view.command.IViewCommand#execute()
     */
    public void execute() {
        // Same shape as the exposed variant: only the index captured at construction reaches
        // viewData, with no owner id.
        viewData.removeRequiredSystemData(index);
    }

}
