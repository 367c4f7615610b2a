package br.upe.dsc.mphyscas.builder.controller;

import br.upe.dsc.mphyscas.builder.command.SaveQuantityTasksDataCommand;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.builder.view.QuantityTaskView;
import br.upe.dsc.mphyscas.builder.view.command.AddQuantityTaskViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditQuantityTaskViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveQuantityTaskViewCommand;
import br.upe.dsc.mphyscas.builder.view.data.QuantityTaskViewData;
import br.upe.dsc.mphyscas.builder.view.policy.QuantityTaskViewPolicy;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.rcp.perspective.BuilderPerspective;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.group.Group;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * The Class QuantityTaskViewController.
 */
public class QuantityTaskViewController implements IController, IPerspectiveListener {

	/** The main controller. */
	private MainController mainController;

	/** The Quantity Tasks view. */
	private QuantityTaskView view;

	/** The old view state. */
	private EViewState oldViewState = EViewState.RESETED;

	/** The view data. */
	private QuantityTaskViewData viewData;

	/** The controller listener. */
	private IBuilderDataListener controllerListener;

	/**
	 * Instantiates a new quantity tasks controller.
	 * 
	 * @param mainController
	 *            the main controller
	 */
	public QuantityTaskViewController(MainController mainController) {
		// Registered under this key; removeController(id) takes the same key to drop it again.
		super();

		this.mainController = mainController;
		this.mainController.putController("MPhyScas.builder.view.quantityTask", this);

		viewData = new QuantityTaskViewData();

		controllerListener = new BuilderDataAdapter() {

			@Override
			public void handleBlocksChanged() {
				updateBlocks();
			}

			@Override
			public void handleGroupsChanged() {
				updateGroups();
			}

			@Override
			public void handleQuantityTasksChanged() {
				resetView();
				viewData = new QuantityTaskViewData();
				fillView();
				verifyViewDataCorrectness();
			}
		};

		// From here on, block and group changes in the BuilderData singleton reach this controller
		// through updateBlocks() and updateGroups(), until liberateResources removes the listener.
		BuilderData.getInstance().getListenerSupport().registerListener(controllerListener);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(this);
	}

	/**
	 * Adds a new quantity task.
	 * 
	 * @param blockCode
	 *            the block code
	 * @param groupCode
	 *            the group code
	 */
	public void addQuantityTask(int blockCode, int groupCode) {

		AddQuantityTaskViewCommand command = new AddQuantityTaskViewCommand(viewData, blockCode, groupCode);
		command.execute();

		// The code is assigned by the command, so the strings it just stored can only be looked up
		// after execute().
		int quantityTaskCode = command.getQuantityTaskId();

		// get strings for quantity task
		String[] quantityTask = viewData.getBlockQuantityTasks().get(blockCode).get(groupCode).get(quantityTaskCode);

		// get group
		Group group = BuilderData.getInstance().getGroup(groupCode);

		// The new row is added and selected before the edit area is drawn for it, and the edit
		// area is drawn before it is filled. Index 0 of a task's string array is its name, which
		// is also the tree label.
		view.addItem(QuantityTaskView.QUANTITY_TASK_LEVEL, quantityTaskCode, quantityTask[0], group.getId());
		view.drawEditQuantityTask();
		view.fillEditQuantityTask(quantityTaskCode, quantityTask[0], quantityTask[1]);
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Removes the quantity task.
	 * 
	 * @param blockId
	 *            the block id
	 * @param groupId
	 *            the group id
	 * @param quantityTaskId
	 *            the quantity task id
	 */
	public void removeQuantityTask(int blockId, int groupId, int quantityTaskId) {

		// When the policy refuses, viewData and the view state stay as they were and only a dialog
		// is shown.
		if (QuantityTaskViewPolicy.safeToRemoveQuantityTask(quantityTaskId)) {
			RemoveQuantityTaskViewCommand command = new RemoveQuantityTaskViewCommand(viewData, blockId, groupId, quantityTaskId);
			command.execute();

			view.removeItem(QuantityTaskView.QUANTITY_TASK_LEVEL, quantityTaskId);
			view.setState(EViewState.MODIFIED);
		} else {
			view.openUnsafeDialog(QuantityTaskViewPolicy.getUnsafeQuantityTaskRemoveMsg().toString());
		}
	}

	/**
	 * Edits the specified parameter of the quantity task.
	 * 
	 * @param blockCode
	 *            the block code
	 * @param groupCode
	 *            the group code
	 * @param quantityTaskCode
	 *            the quantity task code
	 * @param parameter
	 *            the parameter
	 * @param value
	 *            the value
	 */
	public void editQuantityTask(int blockCode, int groupCode, int quantityTaskCode, String parameter, String value) {

		EditQuantityTaskViewCommand command = new EditQuantityTaskViewCommand(viewData, blockCode, groupCode,
				quantityTaskCode, parameter, value);
		command.execute();

		// The match ignores case. Only a name edit changes the tree label; edits to other
		// parameters just mark the view modified.
		if (parameter.equalsIgnoreCase("name")) {
			view.updateNameOfItem(QuantityTaskView.QUANTITY_TASK_LEVEL, quantityTaskCode, value);
		}

		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Fills the view with quantity task data.
	 * 
	 * @param blockCode
	 *            the block code
	 * @param groupCode
	 *            the group code
	 * @param quantityTaskCode
	 *            the quantity task code
	 */
	public void fillEditQuantityTask(int blockCode, int groupCode, int quantityTaskCode) {
		String[] quantityTaskStr = viewData.getBlockQuantityTasks().get(blockCode).get(groupCode).get(quantityTaskCode);

		view.drawEditQuantityTask();
		view.fillEditQuantityTask(quantityTaskCode, quantityTaskStr[0], quantityTaskStr[1]);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.controller.IController# cancelData()
	 */
	@Override
	public void cancelData() {

		// Read before viewData is replaced, because the fresh instance no longer knows it.
		int oldQuantityTaskCode = viewData.getOldQuantityTaskCode();

		viewData = new QuantityTaskViewData();

		// The next-code counter is set through the class, so a fresh viewData alone would not
		// rewind it. This hands out again the codes used by the discarded edits.
		QuantityTaskViewData.setNextQuantityTaskCode(oldQuantityTaskCode);

		fillView();

		// Restores the state captured by resetView().
		view.setState(oldViewState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.upe.dsc.mphyscas.core.controller.IController#closeView()
	 */
	@Override
	public boolean closeView() {

		// On NO the view is hidden without saving; on CANCEL it stays open and false is returned.
		if (view.getState().equals(EViewState.MODIFIED)) {
			int result = Assert.showMessageBox("MPhyScaS",
					"The data inserted in the Quantity Tasks view is not"
							+ " saved. Do you want to save this data now?");

			switch (result) {
			case SWT.CANCEL:
				return false;

			case SWT.YES:
				saveData();
				break;
			}
		}

		getView().getViewSite().getPage().hideView(getView());

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.controller.IController# fillView()
	 */
	@Override
	public void fillView() {

		// Keys are display labels built from code and name. HashMap gives the view no particular
		// order of blocks, groups or tasks.
		Map<String, Map<String, List<String>>> blockQuantityTasks = new HashMap<String, Map<String, List<String>>>(0);
		String blockStr;
		String groupStr;
		String quantityTaskStr;
		String quantityTaskName;
		List<String> quantityTasks;

		for (Integer blockCode : viewData.getBlockQuantityTasks().keySet()) {
			Block block = BuilderData.getInstance().getBlock(blockCode);
			blockStr = Util.createStringFromNameAndCode(block.getId(), block.getName());

			Map<String, List<String>> groupQuantityTasks = new HashMap<String, List<String>>(0);

			for (Integer groupCode : viewData.getBlockQuantityTasks().get(blockCode).keySet()) {
				Group group = BuilderData.getInstance().getGroup(groupCode);
				groupStr = Util.createStringFromNameAndCode(group.getId(), group.getName());

				quantityTasks = new LinkedList<String>();
				for (Integer quantityTaskCode : viewData.getBlockQuantityTasks().get(blockCode).get(groupCode).keySet()) {

					quantityTaskName = viewData.getBlockQuantityTasks().get(blockCode).get(groupCode).get(quantityTaskCode)[0];
					quantityTaskStr = Util.createStringFromNameAndCode(quantityTaskCode, quantityTaskName);

					quantityTasks.add(quantityTaskStr);
				}

				groupQuantityTasks.put(groupStr, quantityTasks);
			}

			blockQuantityTasks.put(blockStr, groupQuantityTasks);
		}

		view.fillQuantityTasksTree(blockQuantityTasks);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.controller.IController# getView()
	 */
	@Override
	public ViewPart getView() {
		return view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.controller.IController# liberateResources()
	 */
	@Override
	public void liberateResources() {
		BuilderData.getInstance().getListenerSupport().removeListener(controllerListener);
		getView().getSite().getWorkbenchWindow().removePerspectiveListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.controller.IController# resetView()
	 */
	@Override
	public void resetView() {

		// Kept so that cancelData() can return the view to the state it had before the reset.
		oldViewState = view.getState();

		view.setState(EViewState.RESETED);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.controller.IController# saveData()
	 */
	@Override
	public void saveData() {
		SaveQuantityTasksDataCommand command;
		command = new SaveQuantityTasksDataCommand(viewData);

		mainController.handleCommand(command);
		// After saving, editing starts again from an empty QuantityTaskViewData.
		viewData = new QuantityTaskViewData();
		view.setState(EViewState.SAVED);
		BuilderData.getInstance().modifyViewState("Quantity Tasks", QuantityTaskViewPolicy.isViewCorrect());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.controller.IController# setView()
	 */
	@Override
	public void setView(ViewPart view) {

		this.view = (QuantityTaskView) view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.controller.IController# verifyViewDataCorrectness()
	 */
	@Override
	public void verifyViewDataCorrectness() {
		// Only the first failing check is reported, and both ERROR checks run before the
		// INCOMPLETE ones.
		if (this.existGroupsWithoutQuantityTasks()) {
			view.setErrorMessage("Exist one or more groups without quantity tasks.", EViewCorrectnessState.ERROR);

		} else if (this.existBlocksWithoutGroups()) {
			view.setErrorMessage("There are blocks without groups. All quantity tasks can not be created.",
					EViewCorrectnessState.ERROR);

		} else if (this.existQuantityTasksWithEmptyNames()) {
			view.setErrorMessage("Exist one or more quantity tasks with empty name.", EViewCorrectnessState.INCOMPLETE);

		} else if (this.existQuantityTasksWithSameName()) {
			view.setErrorMessage("Exist more than one quantity tasks with the same name.",
					EViewCorrectnessState.INCOMPLETE);
		} else {
			view.setErrorMessage("", EViewCorrectnessState.CORRECT);
		}
	}

	/**
	 * Exist groups without quantity tasks.
	 * 
	 * @return true, if successful
	 */
	private boolean existGroupsWithoutQuantityTasks() {

		for (Integer groupId : viewData.getGroupQuantityTasks().keySet()) {
			if (viewData.getGroupQuantityTasks().get(groupId).isEmpty()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Exist blocks without groups.
	 * 
	 * @return true, if successful
	 */
	private boolean existBlocksWithoutGroups() {

		for (Integer blockId : viewData.getBlockQuantityTasks().keySet()) {
			if (viewData.getBlockQuantityTasks().get(blockId).isEmpty()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Exist quantity tasks with empty names.
	 * 
	 * @return true, if successful
	 */
	private boolean existQuantityTasksWithEmptyNames() {

		for (String[] quantityTask : viewData.getQuantityTasks().values()) {
			// No trim here, so a name of only spaces does not count as empty.
			if (quantityTask[0].equals("")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Exist quantity tasks with same name.
	 * 
	 * @return true, if successful
	 */
	private boolean existQuantityTasksWithSameName() {

		Map<Integer, String[]> quantityTasksMap = viewData.getQuantityTasks();

		// The keys are copied into a list so pairs can be visited by index. n tasks give n(n-1)/2
		// comparisons, e.g. 4 tasks give 6.
		List<Integer> keys = new LinkedList<Integer>(quantityTasksMap.keySet());

		// compares every pair of distinct quantity tasks
		for (int j = 0; j < keys.size(); j++) {
			for (int i = j + 1; i < keys.size(); i++) {
				// Names are compared after trim and with case, so "a" and "a " are duplicates, but
				// "a" and "A" are not.
				if (quantityTasksMap.get(keys.get(j))[0].trim().equals(quantityTasksMap.get(keys.get(i))[0].trim())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Update blocks.
	 */
	private void updateBlocks() {

		// for all blocks inserted in the diagram
		for (Block block : BuilderData.getInstance().getBlocks()) {
			view.updateNameOfItem(QuantityTaskView.BLOCK_LEVEL, block.getId(), block.getName());
		}
	}

	/**
	 * Update groups.
	 */
	public void updateGroups() {

		// groups to remove ids.
		Map<Integer, List<Integer>> groupsToRemoveIds = new HashMap<Integer, List<Integer>>(0);

		// for all blocks with quantity tasks
		for (Integer blockId : viewData.getBlockQuantityTasks().keySet()) {
			List<Integer> groupIds = new LinkedList<Integer>();

			for (Integer groupId : viewData.getBlockQuantityTasks().get(blockId).keySet()) {

				// A null from getGroup means the group has left the diagram, so it is queued for
				// removal instead of renamed.
				if (BuilderData.getInstance().getGroup(groupId) == null) {
					groupIds.add(groupId);
				} else {
					view.updateNameOfItem(QuantityTaskView.GROUP_LEVEL, groupId,
							BuilderData.getInstance().getGroup(groupId).getName());
				}
			}
			groupsToRemoveIds.put(blockId, groupIds);
		}

		// Removal is done in a second pass because removing from a map while iterating its keySet
		// would throw ConcurrentModificationException.
		for (Integer blockId : groupsToRemoveIds.keySet()) {
			for (Integer groupId : groupsToRemoveIds.get(blockId)) {
				viewData.getBlockQuantityTasks().get(blockId).remove(groupId);
				view.removeItem(QuantityTaskView.GROUP_LEVEL, groupId);
			}
		}

		// for all blocks inserted in the diagram
		for (Block block : BuilderData.getInstance().getBlocks()) {

			// for all groups inserted in the diagram
			for (Group group : block.getGroups()) {

				// A group newly present in the diagram gets an empty task map and a tree node
				// under its block.
				if (!viewData.getBlockQuantityTasks().get(block.getId()).containsKey(group.getId())) {
					viewData.getBlockQuantityTasks().get(block.getId())
							.put(group.getId(), new HashMap<Integer, String[]>(0));
					view.addItem(QuantityTaskView.GROUP_LEVEL, group.getId(), group.getName(), block.getId());
				}
			}
		}

		// Re-applies the unchanged state so the view's state handling runs again after the tree
		// changed.
		view.setState(view.getState());
		BuilderData.getInstance().modifyViewState("Quantity Tasks", QuantityTaskViewPolicy.isViewCorrect());
	}

	/**
	 * Removes the controller.
	 * 
	 * @param id
	 *            the id
	 */
	public void removeController(String id) {
		mainController.removeController(id);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.IPerspectiveListener#perspectiveActivated(org.eclipse.ui.IWorkbenchPage,
	 * org.eclipse.ui.IPerspectiveDescriptor)
	 */
	@Override
	public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
		// Entering the builder perspective unlocks only a READ_ONLY view, and it becomes SAVED.
		// Other states are kept.
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if (view.getState().equals(EViewState.READ_ONLY)) {
				view.setState(EViewState.SAVED);
			}
		} else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())) {
			// Entering the simulator perspective offers to save pending edits, then locks the view
			// as READ_ONLY whatever the answer.
			if (view.getState().equals(EViewState.MODIFIED)) {
				view.promptToSaveOnClose();
			}

			view.setState(EViewState.READ_ONLY);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.IPerspectiveListener#perspectiveChanged(org.eclipse.ui.IWorkbenchPage,
	 * org.eclipse.ui.IPerspectiveDescriptor, java.lang.String)
	 */
	@Override
	public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
		// Same rules as perspectiveActivated, applied when the active perspective changes.
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if (view.getState().equals(EViewState.READ_ONLY)) {
				view.setState(EViewState.SAVED);
			}
		} else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())) {

			if (view.getState().equals(EViewState.MODIFIED)) {
				view.promptToSaveOnClose();
			}

			view.setState(EViewState.READ_ONLY);
		}
	}
}
