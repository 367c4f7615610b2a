package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.builder.view.data.KernelViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

import java.util.List;

/**
 * Command responsible for setting the Kernel Description to be shown to the end user.
 * 
 */
public class SetKernelDescriptionViewCommand implements IViewCommand {

    /**
     * @param kernelViewData representation of the view that this command will execute
     * @param kernelDescription the kernel description to be set
     */
    public SetKernelDescriptionViewCommand(KernelViewData kernelViewData, List<KernelTask> kernelDescription) {
        this.viewData = kernelViewData;
        // The list is held by reference, not copied, so changes the caller makes before execute
        // are what viewData receives.
        this.kernelDescription = kernelDescription;
    }

    private KernelViewData viewData;
    private List<KernelTask> kernelDescription;

    public void execute() {
        viewData.setKernelDescription(kernelDescription);
    }
}
