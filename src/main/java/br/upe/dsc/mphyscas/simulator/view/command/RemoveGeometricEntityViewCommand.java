package br.upe.dsc.mphyscas.simulator.view.command;

import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.GeometryViewData;

/**
 * View command that enables removal of Geometric Entity
 * from simulation.
 *
 */
public class RemoveGeometricEntityViewCommand implements IViewCommand {
	/** Geometric Entity ID */
	private int id;
	
	/** View data */
	private GeometryViewData data;

	/**
	 * Constructor
	 * @param id Geometric Entity ID
	 */
	public RemoveGeometricEntityViewCommand(GeometryViewData data, int id) {
		this.data = data;
		this.id = id;
	}
	
	@Override
	public void execute() {
		// The geometry is fetched at execution, so removal acts on whatever geometry the view data
		// holds at that moment.
		this.data.getGeometry().removeElement(this.id);
		
	}
}
