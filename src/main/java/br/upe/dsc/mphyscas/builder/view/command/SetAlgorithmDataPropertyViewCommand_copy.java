package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.view.data.AlgorithmConfigurationViewData_copy;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for setting a property of an Algorithm Data in the Algorithm Configuration Screen.
 * 
 */
public class SetAlgorithmDataPropertyViewCommand_copy implements IViewCommand {

    private AlgorithmConfigurationViewData_copy viewData;
    private ComponentData value;
    private AlgorithmData algorithmData;

    /**
     * @param algorithmConfigurationViewData representation of the view that this command will execute
     * @param value the property value to be set
     * @param algorithmData the Algorithm Data whose property is set
     */
    public SetAlgorithmDataPropertyViewCommand_copy(AlgorithmConfigurationViewData_copy algorithmConfigurationViewData, ComponentData value,
            AlgorithmData algorithmData) {
        // Both value and algorithmData are kept by reference, so changes the caller makes to
        // either before execute are what gets forwarded.
        this.viewData = algorithmConfigurationViewData;
        this.value = value;
        this.algorithmData = algorithmData;
    }

    public void execute() {
        // The value comes first, then the target algorithmData. The command applies nothing
        // itself; viewData does.
        viewData.setAlgorithmDataProperty(value, algorithmData);
    }
}
