/*
 * Decides whether the group task view may open, which needs at least one phenomenon data in
 * BuilderData, and grades its contents. isViewCorrect runs its checks in a fixed order and returns
 * at the first one that fails. The structural checks come first and give ERROR: a block with no
 * groups, an assembler task without an assembled state, or a solver task missing any of its three
 * states or its solver. The naming checks come after them and give INCOMPLETE. Every check reads
 * the BuilderData singleton directly and keeps no state.
 */
package br.upe.dsc.mphyscas.builder.view.policy;

import java.util.List;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.group.task.AssemblerTask;
import br.upe.dsc.mphyscas.core.group.task.GroupTask;
import br.upe.dsc.mphyscas.core.group.task.IGroupTask;
import br.upe.dsc.mphyscas.core.group.task.QuantityTask;
import br.upe.dsc.mphyscas.core.group.task.SolverTask;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;

public class GroupTaskViewPolicy {
	
	/**
	 * Can the view open?
	 * @return true if the view can open, false otherwise.
	 */
	public static boolean canViewOpen() {
		boolean result = true;
		if(BuilderData.getInstance().getPhenomenaData().isEmpty())
			result = false;
		return result;
	}
	
	/**
	 * Is the view correct?
	 * @return the state of the view
	 */
	public static EViewCorrectnessState isViewCorrect() {
		if(existBlockWithoutGroups())
			return EViewCorrectnessState.ERROR;
		if(existGroupTaskAssemblerWithoutStructure())
			return EViewCorrectnessState.ERROR;
		if(existGroupTaskSolverWithoutState())
			return EViewCorrectnessState.ERROR;
		if(existGroupTaskSolverWithoutSolver())
			return EViewCorrectnessState.ERROR;
		if(existGroupTasksWithEmptyNames())
			return EViewCorrectnessState.INCOMPLETE;
		if(existGroupTasksWithSameName())
			return EViewCorrectnessState.INCOMPLETE;
		return EViewCorrectnessState.CORRECT;
	}
	
	/*
	 * private methods
	 */
	
	/**
	 * exist some block without any group?
	 * @return
	 */
	private static boolean existBlockWithoutGroups() {
		for(Block block : BuilderData.getInstance().getBlocks())
			if(block.getGroups().isEmpty())
				return true;
		return false;
	}
	
	/**
	 * exist group task assemble without assemble structure?
	 * @return
	 */
	private static boolean existGroupTaskAssemblerWithoutStructure() {
		for(IGroupTask groupTask : BuilderData.getInstance().getGroupTasks()) {
			// Each entry is cast to GroupTask before the instanceof test, so an IGroupTask of
			// another class would throw ClassCastException here.
			GroupTask gt = (GroupTask) groupTask;
			if(gt instanceof AssemblerTask) {
				if(((AssemblerTask)gt).getAssembledState() == null)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * exist group task solver without necessary state?
	 * @return
	 */
	private static boolean existGroupTaskSolverWithoutState() {
		for(IGroupTask groupTask : BuilderData.getInstance().getGroupTasks()) {
			GroupTask gt = (GroupTask) groupTask;
			if(gt instanceof SolverTask) {
				// Any one of the three states being null is enough to count as missing.
				if(((SolverTask)gt).getState1() == null)
					return true;
				if(((SolverTask)gt).getState2() == null)
					return true;
				if(((SolverTask)gt).getState3() == null)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * exist group task solver without solver?
	 * @return
	 */
	private static boolean existGroupTaskSolverWithoutSolver() {
		for(IGroupTask groupTask : BuilderData.getInstance().getGroupTasks()) {
			GroupTask gt = (GroupTask) groupTask;
			if(gt instanceof SolverTask) {
				if(((SolverTask)gt).getSolver() == null)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * exist some group task without name?
	 * @return
	 */
	private static boolean existGroupTasksWithEmptyNames() {
		// Names are read through each quantity task's own group task list, not through
		// getGroupTasks as in the other checks.
		for(QuantityTask quantityTask : BuilderData.getInstance().getQuantityTasks())
			for(IGroupTask groupTask : quantityTask.getListGroupTask())
				if((((GroupTask) groupTask).getName().equals("")))
					return true;
		return false;
	}
	
	/**
	 * exist some group task with the same name?
	 * @return
	 */
	private static boolean existGroupTasksWithSameName() {
		List<IGroupTask> groupTasks = BuilderData.getInstance().getGroupTasks();
		int size = groupTasks.size();
		for(int i = 0; i < size; i++) {
			GroupTask groupTask = (GroupTask) groupTasks.get(i);
			// Starting j at i and skipping i == j compares each pair once. Names are trimmed and
			// compared ignoring case, so "Solve " and "solve" count as the same name.
			for(int j = i; j < size; j++) {
				GroupTask groupTaskToCompare = (GroupTask) groupTasks.get(j);
				if(i != j) {
					if(groupTask.getName().trim().equalsIgnoreCase(groupTaskToCompare.getName().trim()))
						return true;
				}
			}
		}
		return false;
	}
	
	
}
