/*
 * Links an algorithm task to a group task. When the command runs, it hands the algorithm data, the
 * task object and the group and group task ids to the algorithm configuration view data.
 */
package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.task.AlgorithmTask;
import br.upe.dsc.mphyscas.builder.view.data.AlgorithmConfigurationViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

public class RelateTaskToGroupTaskViewCommand implements IViewCommand {

	private AlgorithmConfigurationViewData viewData;
	private AlgorithmData algorithmData;
	private AlgorithmTask algorithmTask;
	private int groupId;
	private int groupTaskId;
	
	public RelateTaskToGroupTaskViewCommand
	(
			AlgorithmConfigurationViewData viewData, AlgorithmData algorithmData, AlgorithmTask algorithmTask,
			int groupId, int groupTaskId
	) 
	{
		super();
		this.viewData = viewData;
		this.algorithmData = algorithmData;
		this.algorithmTask = algorithmTask;
		this.groupId = groupId;
		this.groupTaskId = groupTaskId;
	}
	
	public void execute() {
		// The data and task objects are held by reference, so execute acts on their state at run
		// time rather than at construction.
		viewData.relateTaskToGroupTask(algorithmData, algorithmTask, groupId, groupTaskId);
	}

}
