package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.view.data.KernelViewData_copy;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for setting the existing kernel property to be shown to the user
 * 
 */
public class SetKernelPropertyCommand_copy implements IViewCommand {

    private KernelViewData_copy viewData;
    private ComponentData value;

    /**
     * @param viewData
     *            representation of the view that this command will execute
     * @param kernelProperty
     *            the property to be set
     */
    public SetKernelPropertyCommand_copy(KernelViewData_copy viewData, ComponentData kernelProperty) {
        this.viewData = viewData;
        // kernelProperty is stored as value and held by reference, so the caller's changes before
        // execute carry through.
        this.value = kernelProperty;
    }

    /*
     * (non-Javadoc)
     * @see br.upe.dsc.mphyscas.core.view.command.IViewCommand#execute()
     */
    public void execute() {
        // The whole property object is handed over; no part of it is read or checked here.
        viewData.setKernelProperty(value);
    }

}
