/*
 * Captures a phenomenon and a geometric entity. When executed, it asks PhenomenaViewData to remove
 * that entity as the phenomenon's sharing mesh. What happens if no such relation exists is decided
 * by removeSharingMeshFromPhenomenon.
 */
package br.upe.dsc.mphyscas.simulator.view.command;

import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.simulator.geometry.AGeometricEntity;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.view.data.PhenomenaViewData;

/**
 * Removes sharing mesh from phenomenon view command.
 *
 */
public class RemoveSharingMeshFromPhenomenonViewCommand implements IViewCommand {
	
	/** View Data */
	private PhenomenaViewData viewData;
	
	/** Phenomenon data */
	private PhenomenonData phenomenonData;
	
	/** Geometric entity */
	private AGeometricEntity aGeometricEntity;
	
	/**
	 * Constructor.
	 * @param viewData
	 * @param phenomenonData
	 * @param aGeometricEntity
	 */
	public RemoveSharingMeshFromPhenomenonViewCommand(PhenomenaViewData viewData, PhenomenonData phenomenonData, AGeometricEntity aGeometricEntity) {
		// Stored by reference, so execute uses the objects' state at run time, not at
		// construction.
		this.viewData = viewData;
		this.phenomenonData = phenomenonData;
		this.aGeometricEntity = aGeometricEntity;
	}
	
	@Override
	public void execute() {
		// Repeated calls send the same request with the same arguments.
		this.viewData.removeSharingMeshFromPhenomenon(this.phenomenonData, this.aGeometricEntity);
	}

}
