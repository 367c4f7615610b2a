/*
 * Lists the builder's quantity tasks and shows one task's details in a quantity-tasks view. The
 * constructor registers the controller with the main controller. setView must then supply the
 * view, because fillView, fillQuantityTaskDetails, resetView and closeView all use it. fillView
 * sends every quantity task as an id-and-name string. fillQuantityTaskDetails gathers the task's
 * group tasks, description, group, the first block holding that group, and one empty list per
 * algorithm name, then passes them to the view in a single call. The save, cancel, verify and
 * release hooks do nothing.
 */
package br.upe.dsc.mphyscas.simulator.controller;

import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.group.task.GroupTask;
import br.upe.dsc.mphyscas.core.group.task.IGroupTask;
import br.upe.dsc.mphyscas.core.group.task.QuantityTask;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.view.QuantityTasksView;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.part.ViewPart;

public class QuantityTasksViewController implements IController {

	/**
	 * Stays null until setView runs; it is cast there, so any other ViewPart type throws
	 * ClassCastException.
	 */
	private QuantityTasksView view;

	/**
	 * Registers under this fixed key so the main controller can look the controller up by that
	 * key.
	 */
	public QuantityTasksViewController(MainController mainController) {
		mainController.putController("MPhyScaS.simulator.view.quantityTasks",
				this);
	}

	/**
	 * The id is resolved through BuilderData; the view receives it back as a decimal string.
	 */
	public void fillQuantityTaskDetails(int quantityTaskId) {
		QuantityTask quantityTask = BuilderData.getInstance()
				.getQuantityTask(quantityTaskId);

		// Get the list of group Task description
		List<String> groupTasks = new LinkedList<String>();
		for (IGroupTask groupTask : quantityTask.getListGroupTask()) {
			// Each IGroupTask in the list is cast to GroupTask, so any other implementation throws
			// ClassCastException.
			groupTasks.add(Util.createStringFromNameAndCode(((GroupTask) groupTask)
					.getId(), ((GroupTask) groupTask).getName()));
		}

		// Get the other fields
		String description = quantityTask.getDescription();
		// The quantity task's own group. One saved without a group takes the first group, unless a
		// group holds one of the quantity task's group tasks
		Group group = BuilderData.getInstance().getGroups().get(0);
		for (Group group1 : BuilderData.getInstance().getGroups()) {
			// disjoint compares with equals, and groups are tried in list order, so the first
			// group sharing any group task wins.
			if (!Collections.disjoint(group1.getGroupTasks().values(), quantityTask.getListGroupTask())) {
				group = group1;
				break;
			}
		}
		// The search above still runs, but an explicit group id replaces its result.
		if (quantityTask.getGroupId() != null) {
			group = BuilderData.getInstance().getGroup(quantityTask.getGroupId());
		}

		// BuilderData must hold at least one group or get(0) above throws.
		String groupName = group.getName();
		// Stays empty when no block lists the group; otherwise the first matching block in list
		// order is used.
		String groupBlock = "";
		for (Block block : BuilderData.getInstance().getBlocks()) {
			if (block.getGroups().contains(group)) {
				groupBlock = block.getName();
				break;
			}
		}

		Map<String, List<String>> algorithmMap = new HashMap<String, List<String>>(
				0);

		// Each algorithm is mapped to an empty task description list
		for (AlgorithmData algorithmData : BuilderData.getInstance()
				.getAlgorithmsData()) {
			String algorithm = algorithmData.getAlgorithm().getName();
			List<String> algorithmTaskDescriptionList = new LinkedList<String>();
			// Keys are algorithm names, so two algorithms with the same name share one entry, and
			// the later one replaces the earlier list.
			algorithmMap.put(algorithm, algorithmTaskDescriptionList);
		}

		// Fill the view with the required information
		view.fillDetails(Integer.toString(quantityTask.getId()), quantityTask
				.getName(), groupTasks, description, groupBlock, groupName,
				algorithmMap);
	}

	@Override
	public void liberateResources() {
	}

	@Override
	public void fillView() {
		List<String> quantityTasksList = new LinkedList<String>();
		for (QuantityTask quantTask : BuilderData.getInstance()
				.getQuantityTasks()) {
			quantityTasksList.add(Util.createStringFromNameAndCode(quantTask
					.getId(), quantTask.getName()));
		}
		view.fillQuantityTaskList(quantityTasksList);
	}

	@Override
	public void setView(ViewPart view) {
		this.view = (QuantityTasksView) view;
	}

	@Override
	public void resetView() {
		view.setState(EViewState.RESETED);
	}

	@Override
	public void verifyViewDataCorrectness() {
	}

	@Override
	public ViewPart getView() {
		return this.view;
	}

	@Override
	public boolean closeView() {
		// Hides the view through its own page and always reports success.
		this.getView().getViewSite().getPage().hideView(this.getView());
		return true;
	}

	@Override
	public void cancelData() {
	}

	@Override
	public void saveData() {
	}

}
