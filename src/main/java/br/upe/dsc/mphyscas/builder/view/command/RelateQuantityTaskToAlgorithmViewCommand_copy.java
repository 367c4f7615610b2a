/*
 * Relates a quantity task to an algorithm task within a block by delegating to the copy variant of
 * the algorithm configuration view data. The tasks are addressed by their kernel and algorithm tag
 * strings, with the new group id and quantity task id passed alongside.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.AlgorithmConfigurationViewData_copy;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class RelateQuantityTaskToAlgorithmViewCommand_copy implements IViewCommand {

	private AlgorithmConfigurationViewData_copy viewData;
	private int blockId;
	private String kernelTaskTag;
	private String algorithmTaskTag;
	private int newGroupId;
	private int quantityTaskId;
	
	public RelateQuantityTaskToAlgorithmViewCommand_copy
	(
			AlgorithmConfigurationViewData_copy viewData, int blockId,
			String kernelTaskTag, 
			String algorithmTaskTag,
			int newGroupId, 
			int quantityTaskId
	) 
	{
		super();
		// Fields are assigned in a different order from the parameter list, but each one still
		// receives its matching argument.
		this.algorithmTaskTag = algorithmTaskTag;
		this.blockId = blockId;
		this.newGroupId = newGroupId;
		this.kernelTaskTag = kernelTaskTag;
		this.quantityTaskId = quantityTaskId;
		this.viewData = viewData;
	}
	
	public void execute() {
		// The arguments are passed in constructor order: block, kernel tag, algorithm tag, group
		// id, then quantity task id.
		viewData.relateQuantityTaskToAlgorithm
		(
				this.blockId,
				kernelTaskTag,
				algorithmTaskTag,
				newGroupId,
				quantityTaskId
		);		
	}

}
