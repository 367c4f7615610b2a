package br.upe.dsc.mphyscas.simulator.view.command;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.PhenomenonParametersViewData;

/**
 * Command used to set phenomena properties
 */
public class SetPhenomenonPropertyViewCommand implements IViewCommand {

    /**
     * Attribute data view data.
     */
    private PhenomenonParametersViewData data;

    /**
     * Attribute phenId of phenomenon configuration.
     */
    private int phenId;

    /**
     * Attribute saveData information list.
     */
    private ComponentData saveData;

    /**
     * Constructor.
     * 
     * @param data
     *            of phenomenon parameters view data.
     * @param phenId
     *            of phenomenon configuration.
     * @param saveData
     *            information list.
     */
    public SetPhenomenonPropertyViewCommand(PhenomenonParametersViewData data,
            int phenId, ComponentData saveData) {
        // All three values are kept by reference. Changes made to saveData before execute runs are
        // part of what gets applied.
        this.data = data;
        this.phenId = phenId;
        this.saveData = saveData;
    }

    /**
     * Executes the command.
     */
    public void execute() {
        // Stores saveData under its own component code for phenId. An unknown phenId is ignored,
        // and running execute again just puts the same object back.
        data.setPhenConfigProperty(this.phenId, this.saveData);

    }

}
