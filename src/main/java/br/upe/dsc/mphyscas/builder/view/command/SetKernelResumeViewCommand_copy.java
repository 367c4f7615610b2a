package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.builder.view.data.KernelViewData_copy;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

import java.util.HashMap;
import java.util.List;

/**
 * Command responsible for setting the kernel information to be shown to the end user.
 */
public class SetKernelResumeViewCommand_copy implements IViewCommand {

    /**
     * @param kernelResumeInformation the kernel information to be set
     * @param data representation of the view that this command will execute
     */
    public SetKernelResumeViewCommand_copy(HashMap<String, List<KernelTask>> kernelResumeInformation, KernelViewData_copy data) {
        // Parameters come map first and view data second, the reverse of
        // SetKernelResumeViewCommand. The map is held by reference, not copied.
        this.kernelResume = kernelResumeInformation;
        this.data = data;
    }

    private HashMap<String, List<KernelTask>> kernelResume;
    private KernelViewData_copy data;

    /* (non-Javadoc)
     * @see br.upe.dsc.mphyscas.core.view.command.IViewCommand#execute()
     */
    public void execute() {
        data.setKernelResume(kernelResume);
    }
}
