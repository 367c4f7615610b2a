/*
 * Assigns an algorithm task to a group, with no group task id, by forwarding the stored algorithm
 * data, task and group id to the algorithm configuration view data on execute.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.task.AlgorithmTask;
import br.upe.dsc.mphyscas.builder.view.data.AlgorithmConfigurationViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class RelateTaskToGroupViewCommand implements IViewCommand {

	private AlgorithmConfigurationViewData viewData;
	private AlgorithmData algorithmData;
	private AlgorithmTask algorithmTask;
	private int groupId;
	
	public RelateTaskToGroupViewCommand
	(
			AlgorithmConfigurationViewData viewData, AlgorithmData algorithmData, AlgorithmTask algorithmTask,
			int groupId
	) 
	{
		super();
		this.viewData = viewData;
		this.algorithmData = algorithmData;
		this.algorithmTask = algorithmTask;
		this.groupId = groupId;
	}
	
	public void execute() {
		// All the work happens in the view data; this command only keeps the arguments until
		// execute is called.
		viewData.relateTaskToGroup(algorithmData, algorithmTask, groupId);
	}

}
