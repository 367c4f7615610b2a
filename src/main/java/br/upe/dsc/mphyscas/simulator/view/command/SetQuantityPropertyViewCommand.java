package br.upe.dsc.mphyscas.simulator.view.command;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.QuantityParametersViewData;

/**
 * Command used to set quantity properties
 */
public class SetQuantityPropertyViewCommand implements IViewCommand {

    /**
     * Attribute data view data.
     */
    private QuantityParametersViewData data;

    /**
     * Attribute quantId of quantity configuration.
     */
    private int quantId;

    /**
     * Attribute saveData information list.
     */
    private ComponentData saveData;

    /**
     * Constructor.
     * 
     * @param data
     *            of quantity parameters view data.
     * @param quantId
     *            of quantity configuration.
     * @param saveData
     *            information list.
     */
    public SetQuantityPropertyViewCommand(QuantityParametersViewData data,
            int quantId, ComponentData saveData) {
        super();
        // saveData is kept by reference, so execute stores this object in whatever state it has by
        // then.
        this.data = data;
        this.quantId = quantId;
        this.saveData = saveData;

    }

    /**
     * Executes the command.
     */
    public void execute() {
        // Replaces any earlier entry under saveData's component code for quantId. A quantId absent
        // from the view data is ignored.
        data.setQuantityConfigProperty(this.quantId, this.saveData);

    }

}
