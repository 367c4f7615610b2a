package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.builder.view.data.KernelViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

import java.util.HashMap;
import java.util.List;

/**
 * Command responsible for setting the kernel information to be shown to the end user.
 * 
 */
public class SetKernelResumeViewCommand implements IViewCommand {

    /**
     * @param kernelViewData representation of the view that this command will execute
     * @param kernelResumeInformation the kernel information to be set
     */
    public SetKernelResumeViewCommand(KernelViewData kernelViewData, HashMap<String, List<KernelTask>> kernelResumeInformation) {
        this.viewData = kernelViewData;
        // The map is held by reference, not copied. Entries the caller adds or removes before
        // execute are what viewData receives.
        this.kernelResume = kernelResumeInformation;
    }

    private KernelViewData viewData;
    private HashMap<String, List<KernelTask>> kernelResume;

    public void execute() {
        viewData.setKernelResume(kernelResume);
    }
}
