package br.upe.dsc.mphyscas.simulator.view.command;

import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.PhenomenonGeometryViewData;

/** Add relation between phenomenon and a geometry */
public class AddRelationPhenomenonGeometryViewCommand implements IViewCommand {

	/** View data responsible for phenomenon and geometry. */
	private PhenomenonGeometryViewData viewData;
	/** Phenomenon code */
	private int phenomenonId;
	/** Geometry id */
	private int geometryId;

	/**
	 * Constructor.
	 * @param viewData the phenomenon geometry view data.
	 * @param phenomenonId the phenomenon id
	 * @param geometryId the geometry id
	 */
	public AddRelationPhenomenonGeometryViewCommand(PhenomenonGeometryViewData viewData, int phenomenonId, int geometryId) {
		this.viewData = viewData;
		this.phenomenonId = phenomenonId;
		this.geometryId = geometryId;
	}

	@Override
	public void execute() {

		// Uses the ids captured at construction. A null viewData fails here rather than in the
		// constructor.
		this.viewData.addRelationPhenomenonGeometry(this.phenomenonId, this.geometryId);

	}

}
