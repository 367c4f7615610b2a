package br.upe.dsc.mphyscas.simulator.view.command;

import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.GeometryViewData;

/**
 * Set the name of a geometric entity.
 *
 */
public class SetGeometricEntityNameViewCommand implements IViewCommand {
	/** Geometric entity id */
	private int geomEntityId;

	/** Name to be set */
	private String name;

	/** View data */
	private GeometryViewData data;

	/**
	 * Constructor
	 * @param geomEntityId Geometric entity id
	 * @param name Name to be set
	 */
	public SetGeometricEntityNameViewCommand(GeometryViewData data, int geomEntityId, String name) {
		this.data = data;
		this.geomEntityId = geomEntityId;
		this.name = name;
	}

	@Override
	public void execute() {
		// The geometry is fetched at execution. The name is stored by reference and no check is
		// made for null or duplicate names.
		this.data.getGeometry().setGeomEntityName(this.geomEntityId, this.name);

	}

}
