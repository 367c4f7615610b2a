package br.upe.dsc.mphyscas.simulator.view.command;

import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.simulator.geometry.EGeometryType;
import br.upe.dsc.mphyscas.simulator.view.data.GeometryViewData;

/**
 * View command that allows creation of geometric entity.
 * 
 *
 */
public class CreateGeometricEntityViewCommand implements IViewCommand{
	/** the type of geometric entity to be created */
	private EGeometryType type;

	/** View data */
	private GeometryViewData data;
	
	/** id of the created geometric entity */
	private int createdGeomEntityId;
	
	/**
	 * Constructor
	 * @param type the type of geometric entity to be created
	 */
	public CreateGeometricEntityViewCommand(GeometryViewData data, EGeometryType type) {
		this.data = data;
		this.type = type;
		this.createdGeomEntityId = -1; // to indicate that the entity was not already created by view command
	}

	@Override
	public void execute() {
		// If addGeomEntity throws, an error dialog is shown and createdGeomEntityId keeps its
		// previous value.
		try{
			// correct execution
			this.createdGeomEntityId = this.data.getGeometry().addGeomEntity(this.type);
		} catch (Exception e){
			// error: exception
			Assert.showExceptionDlg("an error occurred while trying to create a new geometric entity", e);
		}
	}

	/**
	 * Return id of the created geometric entity
	 * @return
	 */
	public int getCreatedGeomEntityId() {
		// Returns -1 before execute runs or when the first execute failed. Callers should check
		// for it before using the id.
		return createdGeomEntityId;
	}
}
