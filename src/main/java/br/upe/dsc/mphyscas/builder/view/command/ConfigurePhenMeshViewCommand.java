/*
 * Captures one integer edit to a phenomenon mesh, identified by phenomenon id and mesh id. On
 * execute it sends the value to the phenomena view data setter chosen by the parameter name:
 * geometry mesh, shape function code or maximum order.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.PhenomenaViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class ConfigurePhenMeshViewCommand implements IViewCommand {

	private PhenomenaViewData viewData;
	private int phenomenonId;
	private int phenMeshId;
	private String parameter;
	private int value;
	
	public ConfigurePhenMeshViewCommand(PhenomenaViewData viewData, int phenomenonId, int phenMeshId, String parameter, int value) {
		this.viewData = viewData;
		this.phenomenonId = phenomenonId;
		this.phenMeshId = phenMeshId;
		this.parameter = parameter;
		this.value = value;
	}
	
	public void execute() {
		// Names are matched with equals, so case must match exactly; for example "GeomMesh"
		// reaches no setter and changes nothing.
		if (parameter.equals("geomMesh")) {
			viewData.setGeomMesh(phenomenonId, phenMeshId, value);
		} else if (parameter.equals("phenShapeFunctionCode")) {
			viewData.setPhenShapeFunctionCode(phenomenonId, phenMeshId, value);
		} else if (parameter.equals("maximumPhenOrder")) {
			viewData.setMaximumPhenOrder(phenomenonId, phenMeshId, value);
		}
	}

}
