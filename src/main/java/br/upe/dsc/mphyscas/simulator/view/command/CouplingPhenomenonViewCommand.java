package br.upe.dsc.mphyscas.simulator.view.command;

import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;
import br.upe.dsc.mphyscas.simulator.view.data.CouplingViewData;

/**
 * Applies a coupling through CouplingViewData. All arguments are captured at construction and
 * passed unchanged on execution.
 */
public class CouplingPhenomenonViewCommand implements IViewCommand{

	private CouplingViewData data;
	
	private PhenomenonData phenomenonData;
	
	private QuantityConfiguration qtyConfig;
	
	private int indexCoupling;
	
	private PhenomenonData coupledPhen;
	

	

	/**
	 * Constructor.
	 * @param data the coupling view data to be updated
	 * @param phenomenonData the phenomenon data
	 * @param qtyConfig the quantity configuration
	 * @param indexCoupling the coupling index
	 * @param coupledPhen the coupled phenomenon
	 */
	public CouplingPhenomenonViewCommand(CouplingViewData data, PhenomenonData phenomenonData, QuantityConfiguration qtyConfig, int indexCoupling, PhenomenonData coupledPhen) {
		this.data = data;
		this.phenomenonData = phenomenonData;
		this.qtyConfig = qtyConfig;
		this.indexCoupling = indexCoupling;
		this.coupledPhen = coupledPhen;
		
	}
	
	@Override
	public void execute() {
		// The objects are held by reference, so changes made to them between construction and
		// execution are seen here.
		this.data.couplingPhenomenon(phenomenonData, qtyConfig, indexCoupling, coupledPhen);
		
	}

}
