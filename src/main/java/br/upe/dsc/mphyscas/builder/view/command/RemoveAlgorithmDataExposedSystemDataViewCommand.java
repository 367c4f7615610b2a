/*
 * Removes one entry, chosen by position, from the system data an algorithm exposes, by delegating
 * to the algorithm configuration view data when executed.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.view.data.AlgorithmConfigurationViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class RemoveAlgorithmDataExposedSystemDataViewCommand implements IViewCommand {

	private AlgorithmConfigurationViewData viewData;
	private AlgorithmData algorithmData;
	private int index;
	
	public RemoveAlgorithmDataExposedSystemDataViewCommand(AlgorithmConfigurationViewData viewData, AlgorithmData algorithmData, int index) {
		super();
		this.viewData = viewData;
		this.algorithmData = algorithmData;
		this.index = index;
	}

	public void execute() {
		// The index is fixed when the command is built; no bounds check happens in this class.
		viewData.removeExposedSystemData(algorithmData, index);
	}

}
