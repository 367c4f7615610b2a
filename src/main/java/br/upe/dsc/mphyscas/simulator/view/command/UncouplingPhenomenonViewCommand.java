package br.upe.dsc.mphyscas.simulator.view.command;

import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;
import br.upe.dsc.mphyscas.simulator.view.data.CouplingViewData;

/**
 * Command used to remove coupling phenomenon
 */
public class UncouplingPhenomenonViewCommand implements IViewCommand {

    /**
     * Attribute data.
     */
    private CouplingViewData data;

    /**
     * Attribute phenomenonData.
     */
    private PhenomenonData phenomenonData;

    /**
     * Attribute qtyConfig.
     */
    private QuantityConfiguration qtyConfig;

    /**
     * Attribute indexCoupling.
     */
    private int indexCoupling;

    /**
     * Constructor.
     * 
     * @param data
     *            to remove coupling.
     * @param phenomenonData
     *            of main phenomenon.
     * @param qtyConfig
     *            of main quantity configuration.
     * @param indexCoupling
     *            index of list
     */
    public UncouplingPhenomenonViewCommand(CouplingViewData data,
            PhenomenonData phenomenonData, QuantityConfiguration qtyConfig,
            int indexCoupling) {
        super();
        this.data = data;
        this.phenomenonData = phenomenonData;
        this.qtyConfig = qtyConfig;
        this.indexCoupling = indexCoupling;
    }

    /**
     * Executes the command.
     */
    public void execute() {
        // Clears the slot at indexCoupling to null rather than removing it, so the other couplings
        // in that list keep their indices. phenomenonData and qtyConfig must be ones
        // CouplingViewData loaded when it was built.
        data.uncouplingPhenomenon(phenomenonData, qtyConfig, indexCoupling);
    }

}
