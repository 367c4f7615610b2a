package br.upe.dsc.mphyscas.simulator.view.command;

import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.QuantitiesViewData;

/**
 * Activate quantity view command.
 * 
 *
 */
public class ActivateQuantityViewCommand implements IViewCommand {
	/** View data to be updated. */
	private QuantitiesViewData viewData;
	/** Phenomenon to be edited  */
	private int phenomenonId;
	/** quantity to be activated */
	private int quantityCode;
	/** geometric entity id */
	private int geomEntityId;

	/**
	 * Constructor.
	 * @param viewData the  view data to be updated
	 * @param phenomenonId the phenomenon id
	 * @param quantityCode the quantityCode 
	 * @param geomEntityId the geometric entity id
	 */
	public ActivateQuantityViewCommand(QuantitiesViewData viewData,int phenomenonId, int quantityCode, int geomEntityId) {
		// Stores the arguments as given. No check is made here that the phenomenon, quantity code
		// or geometric entity exists.
		this.viewData = viewData;
		this.phenomenonId = phenomenonId;
		this.quantityCode = quantityCode;
		this.geomEntityId = geomEntityId;
	}


	@Override
	public void execute() {
		viewData.activateQuantity(phenomenonId, quantityCode, geomEntityId);
	}

}
