package br.upe.dsc.mphyscas.simulator.view.command;

import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.QuantitiesViewData;

/**
 * Deactivate quantity view command.
 * 
 *
 */
public class DeactivateQuantityViewCommand implements IViewCommand {
	/** View data to be updated. */
	private QuantitiesViewData viewData;
	/** Phenomenon to be edited  */
	private int phenomenonId;
	/** quantity to be deactivated */
	private int quantityId;
	/** geometric entity id */
	private int geomEntityId;

	/**
	 * Constructor.
	 * @param viewData the  view data to be updated
	 * @param phenomenonId the phenomenon id
	 * @param quantityId the quantity id 
	 * @param geomEntityId the geometric entity id
	 */
	public DeactivateQuantityViewCommand(QuantitiesViewData viewData, int phenomenonId, int quantityId, int geomEntityId) {
		// Stores the arguments as given. No check is made here that the phenomenon, quantity or
		// geometric entity exists.
		this.viewData = viewData;
		this.phenomenonId = phenomenonId;
		this.quantityId = quantityId;
		this.geomEntityId = geomEntityId;
	}


	@Override
	public void execute() {
		viewData.deactivateQuantity(phenomenonId, quantityId, geomEntityId);
	}

}
