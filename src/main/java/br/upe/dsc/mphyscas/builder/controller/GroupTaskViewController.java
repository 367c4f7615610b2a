package br.upe.dsc.mphyscas.builder.controller;

import br.upe.dsc.mphyscas.builder.command.SaveGroupTasksDataCommand;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.builder.view.GroupTaskView;
import br.upe.dsc.mphyscas.builder.view.command.AddDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddGroupTaskQuantityViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddGroupTaskViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditGroupTaskViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveGroupTaskQuantityViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveGroupTaskViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.SetReadyViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.UpdateDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.UpdateGroupTaskQuantityViewCommand;
import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.builder.view.policy.GroupTaskViewPolicy;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.group.task.GroupTaskQuantity;
import br.upe.dsc.mphyscas.core.group.task.GroupTaskQuantityData;
import br.upe.dsc.mphyscas.core.operation.BlasOperationsFactory;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;
import br.upe.dsc.mphyscas.core.rcp.perspective.BuilderPerspective;
import br.upe.dsc.mphyscas.core.state.EStructureType;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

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
 * Controller of the {@link GroupTaskView Group Tasks View}.
 * 
 */
public class GroupTaskViewController implements IController,
		IPerspectiveListener {

	private MainController mainController;

	private GroupTaskView view;

	private EViewState oldViewState = EViewState.RESETED;

	private GroupTaskViewData viewData;

	private IBuilderDataListener controllerListener;

	/**
	 * Default Constructor. Initilizes the {@link GroupTaskViewData view data}
	 * and verifies if BLAS operations were created.
	 * 
	 * @param mainController
	 *            the main controller.
	 */
	public GroupTaskViewController(MainController mainController) {
		this.mainController = mainController;
		// The same key must be passed to removeController to unregister this controller.
		this.mainController.putController("MPhyScas.builder.view.groupTask", this);
		this.viewData = new GroupTaskViewData();
		// BLAS operations are shared and created only when none exist, so a second controller does
		// not recreate them. liberateResources clears them again.
		if (BlasOperationsFactory.getBlasOperations().isEmpty()) {
			BlasOperationsFactory.createBlasOperations();
		}

		// Keeps this view in step with block and group edits made in other views; group changes
		// (also a group task save, Undo, Redo) take the group tasks again from BuilderData. The
		// listener must be removed in liberateResources, or BuilderData keeps calling into this
		// controller.
		controllerListener = new BuilderDataAdapter() {
			@Override
			public void handleBlocksChanged() {
				updateBlocks();
			}

			@Override
			public void handleGroupsChanged() {
				resetView();
				viewData = new GroupTaskViewData();
				fillView();
				updateGroups();
				verifyViewDataCorrectness();
			}

			@Override
			public void handlePhenomenaChanged() {
				updatePhenomena();
			}
		};
		BuilderData.getInstance().getListenerSupport().registerListener(
				controllerListener);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(this);
	}

	/**
	 * Creates a new group task that runs on a group, adds it on the data and
	 * view, and draw the edit section on the view.
	 * 
	 * @param blockId
	 *            id of the block which will hold the new group task.
	 * @param groupId
	 *            id of the group which will hold the new group task.
	 */
	public void addGroupTask(int blockId, int groupId) {
		// Add group task on the data
		AddGroupTaskViewCommand command = new AddGroupTaskViewCommand(viewData,
				blockId, groupId);
		// Executed first so that getGroupTaskId is set and the new entry exists in viewData before
		// it is read below.
		command.execute();

		// Add group task on the view tree
		int groupTaskId = command.getGroupTaskId();
		// Element 0 of the array is the group task name shown in the tree. Element 1 is passed as
		// the second field of the edit section.
		String[] groupTask = viewData.getBlockGroupTasks().get(blockId).get(
				groupId).get(groupTaskId);
		view.addItem(view.GROUP_TASK_LEVEL, groupTaskId,
				groupTask[0], groupId);

		// Draw the edit section
		Map<String, Map<String, Boolean>> phenomena = new HashMap<String, Map<String, Boolean>>(
				0);
		for (PhenomenonData phenomenonData : BuilderData.getInstance()
				.getPhenomenaData()) {
			String phenomenonStr = Util.createStringFromNameAndCode(
					phenomenonData.getPhenomenonConfiguration().getId(),
					phenomenonData.getPhenomenonConfiguration()
							.getCompleteName());
			Map<String, Boolean> quantities = new HashMap<String, Boolean>(0);
			for (Quantity quantity : phenomenonData
					.getPhenomenonConfiguration().getPhenomenon()
					.getQuantities().values()) {
				String quantityStr = Util.createStringFromNameAndCode(quantity
						.getCode(), quantity.getName());
				boolean contains = false;
				// Requires a quantity list to exist for groupTaskId. A missing entry makes this
				// loop throw NullPointerException.
				for (GroupTaskQuantity groupTaskQuantity : viewData
						.getGroupTaskQuantities().get(groupTaskId)) {
					if (groupTaskQuantity.getPhenomenonId() == phenomenonData
							.getPhenomenonConfiguration().getId()
							&& groupTaskQuantity.getQuantityCode() == quantity
									.getCode()) {
						contains = true;
					}
				}
				quantities.put(quantityStr, contains);
			}
			phenomena.put(phenomenonStr, quantities);
		}
		view.drawEditSection(phenomena);
		view.fillEditSection(groupTaskId, groupTask[0], groupTask[1]);

		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Remove a group task from a given block and group.
	 * 
	 * @param blockCode
	 *            the code of the parent block.
	 * @param groupCode
	 *            the code of the parent group.
	 * @param groupTaskCode
	 *            the code of the group task.
	 */
	public void removeGroupTask(int blockCode, int groupCode, int groupTaskCode) {
		RemoveGroupTaskViewCommand command = new RemoveGroupTaskViewCommand(
				viewData, blockCode, groupCode, groupTaskCode);
		command.execute();

		view.removeItem(view.GROUP_TASK_LEVEL, groupTaskCode);
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Fill the edit sections when a group task is selected. Gets the data from
	 * the {@link GroupTaskViewData view data} and fills the UI view.
	 * 
	 * @param blockId
	 *            id of the parent block.
	 * @param groupId
	 *            id of the parent group.
	 * @param groupTaskId
	 *            id of the group task.
	 */
	public void fillEditGroupTask(int blockId, int groupId, int groupTaskId) {
		String[] groupTaskStr = viewData.getBlockGroupTasks().get(blockId).get(
				groupId).get(groupTaskId);
		Map<String, Map<String, Boolean>> phenomena = new HashMap<String, Map<String, Boolean>>(
				0);
		for (PhenomenonData phenomenonData : BuilderData.getInstance()
				.getPhenomenaData()) {
			String phenomenonStr = Util.createStringFromNameAndCode(
					phenomenonData.getPhenomenonConfiguration().getId(),
					phenomenonData.getPhenomenonConfiguration()
							.getCompleteName());
			Map<String, Boolean> quantities = new HashMap<String, Boolean>(0);
			for (Quantity quantity : phenomenonData
					.getPhenomenonConfiguration().getPhenomenon()
					.getQuantities().values()) {
				String quantityStr = Util.createStringFromNameAndCode(quantity
						.getCode(), quantity.getName());
				boolean contains = false;
				for (GroupTaskQuantity groupTaskQuantity : viewData
						.getGroupTaskQuantities().get(groupTaskId)) {
					if (groupTaskQuantity.getPhenomenonId() == phenomenonData
							.getPhenomenonConfiguration().getId()
							&& groupTaskQuantity.getQuantityCode() == quantity
									.getCode()) {
						contains = true;
					}
				}
				quantities.put(quantityStr, contains);
			}
			phenomena.put(phenomenonStr, quantities);
		}
		view.drawEditSection(phenomena);
		view.fillEditSection(groupTaskId, groupTaskStr[0], groupTaskStr[1]);
	}

	/**
	 * Edit a group task's parameter of a given block and group.
	 * 
	 * @param blockCode
	 *            the code of the parent block.
	 * @param groupCode
	 *            the code of the parent group.
	 * @param groupTaskCode
	 *            the code of the group task.
	 * @param parameter
	 *            the parameter to be edited.
	 * @param value
	 *            the new value.
	 */
	public void editGroupTask(int blockCode, int groupCode, int groupTaskCode,
			String parameter, String value) {
		EditGroupTaskViewCommand command = new EditGroupTaskViewCommand(
				viewData, blockCode, groupCode, groupTaskCode, parameter, value);
		command.execute();

		// Only a change to the name parameter, in any letter case, renames the tree item. Other
		// parameters change the data only.
		if (parameter.equalsIgnoreCase("name")) {
			view.updateNameOfItem(view.GROUP_TASK_LEVEL, groupTaskCode,
					value);
		}
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Gets all available group tasks of the groups of each block.
	 * 
	 * @return a {@link Map} of blocks id/names, mapped to a second
	 *         {@link Map}. This second {@link Map} has the groups ids/names,
	 *         mapped to a {@link List} with all group tasks ids/names of the
	 *         group.
	 */
	private Map<String, Map<String, List<String>>> getBlockGroupTasks() {
		// Keys are labels built from code and name. HashMap gives no ordering, so the tree
		// receives blocks and groups in no fixed order.
		Map<String, Map<String, List<String>>> blockGroupTasks = new HashMap<String, Map<String, List<String>>>(
				0);
		for (Integer blockCode : viewData.getBlockGroupTasks().keySet()) {
			// Every block and group code held in the view data must still exist in BuilderData. A
			// null lookup here throws NullPointerException.
			Block block = BuilderData.getInstance().getBlock(blockCode);
			String blockStr = Util.createStringFromNameAndCode(block.getId(),
					block.getName());
			Map<String, List<String>> groupGroupTasks = new HashMap<String, List<String>>(
					0);
			for (Integer groupCode : viewData.getBlockGroupTasks().get(
					blockCode).keySet()) {
				Group group = BuilderData.getInstance().getGroup(groupCode);
				String groupStr = Util.createStringFromNameAndCode(group
						.getId(), group.getName());
				List<String> groupTasks = new LinkedList<String>();
				for (Integer groupTaskCode : viewData.getBlockGroupTasks().get(
						blockCode).get(groupCode).keySet()) {
					String groupTaskName = viewData.getBlockGroupTasks().get(
							blockCode).get(groupCode).get(groupTaskCode)[0];
					String groupTaskStr = Util.createStringFromNameAndCode(
							groupTaskCode, groupTaskName);
					groupTasks.add(groupTaskStr);
				}
				groupGroupTasks.put(groupStr, groupTasks);
			}
			blockGroupTasks.put(blockStr, groupGroupTasks);
		}
		return blockGroupTasks;
	}

	/**
	 * Draws the quantity parameters for a given phenomenon quantity of a group
	 * task.
	 * 
	 * @param groupTaskId
	 *            the group task id.
	 * @param phenomenonId
	 *            the phenomenon id.
	 * @param quantityCode
	 *            the quantity code.
	 */
	public void drawQuantityParameters(int groupTaskId, int phenomenonId,
			int quantityCode) {
		GroupTaskQuantity groupTaskQuantity = viewData.getGroupTaskQuantity(
				groupTaskId, phenomenonId, quantityCode);
		Map<String, String> dataList = new HashMap<String, String>(0);
		if (groupTaskQuantity != null) {
			for (GroupTaskQuantityData data : groupTaskQuantity.getData()) {
				// The value and power are joined as mantissa and exponent. For example, a value of
				// 1.5 with power -3 is shown as "1.5e-3".
				dataList.put(data.getDefinition(), data.getValue() + "e"
						+ data.getPower());
			}
			view.drawQuantityParameters(groupTaskId, phenomenonId, quantityCode,
					groupTaskQuantity.getExecutionCode(), groupTaskQuantity
							.getExecutionCodeDefinition(), groupTaskQuantity
							.isReady(), dataList);
		} else {
			// The quantity is not yet in the view data, so it is drawn with execution code -1, an
			// empty definition, not ready, and no data entries.
			view.drawQuantityParameters(groupTaskId, phenomenonId, quantityCode,
					-1, "", false, dataList);
		}
	}

	/**
	 * Adds a quantity for a group task of the view data.
	 * 
	 * @param groupTaskId
	 *            the group task id.
	 * @param phenomenonId
	 *            the id of the phenomenon which owns the quantity.
	 * @param quantityCode
	 *            code of the quantity.
	 */
	public void addGroupTaskQuantity(int groupTaskId, int phenomenonId,
			int quantityCode) {
		AddGroupTaskQuantityViewCommand command = new AddGroupTaskQuantityViewCommand(
				viewData, groupTaskId, phenomenonId, quantityCode);
		command.execute();

		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Removes a quantity of a group task of the view data.
	 * 
	 * @param groupTaskId
	 *            the group task id.
	 * @param phenomenonId
	 *            the id of the phenomenon which owns the quantity.
	 * @param quantityCode
	 *            code of the quantity.
	 */
	public void removeGroupTaskQuantity(int groupTaskId, int phenomenonId,
			int quantityCode) {
		RemoveGroupTaskQuantityViewCommand command = new RemoveGroupTaskQuantityViewCommand(
				viewData, groupTaskId, phenomenonId, quantityCode);
		command.execute();

		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Sets the execution code for a group task quantity data.
	 * 
	 * @param groupTaskId
	 *            the group task id.
	 * @param phenomenonId
	 *            the phenomenon id.
	 * @param quantityCode
	 *            the quantity code.
	 * @param executionCode
	 *            the execution code.
	 */
	public void setExecutionCode(int groupTaskId, int phenomenonId,
			int quantityCode, int executionCode) {
		UpdateGroupTaskQuantityViewCommand command = new UpdateGroupTaskQuantityViewCommand(
				viewData, groupTaskId, phenomenonId, quantityCode,
				"executionCode", Integer.toString(executionCode));
		command.execute();

		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Sets the definition for a group task quantity.
	 * 
	 * @param groupTaskId
	 *            the group task id.
	 * @param phenomenonId
	 *            the phenomenon id.
	 * @param quantityCode
	 *            the quantity code.
	 * @param definition
	 *            the definition of the parameter.
	 */
	public void setDefinition(int groupTaskId, int phenomenonId,
			int quantityCode, String definition) {
		UpdateGroupTaskQuantityViewCommand command = new UpdateGroupTaskQuantityViewCommand(
				viewData, groupTaskId, phenomenonId, quantityCode,
				"definition", definition);
		command.execute();

		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Sets the ready for a group task quantity.
	 * 
	 * @param groupTaskId
	 *            the group task id.
	 * @param phenomenonId
	 *            the phenomenon id.
	 * @param quantityCode
	 *            the quantity code.
	 * @param isReady
	 *            the ready parameter.
	 */
	public void setReady(int groupTaskId, int phenomenonId, int quantityCode,
			boolean isReady) {
		SetReadyViewCommand command = new SetReadyViewCommand(viewData,
				groupTaskId, phenomenonId, quantityCode, isReady);
		command.execute();

		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Creates a data for a group task quantity.
	 * 
	 * @param groupTaskId
	 *            the group task id.
	 * @param phenomenonId
	 *            the phenomenon id.
	 * @param quantityCode
	 *            the quantity code.
	 */
	public void createData(int groupTaskId, int phenomenonId, int quantityCode) {
		AddDataViewCommand command = new AddDataViewCommand(viewData,
				groupTaskId, phenomenonId, quantityCode);
		command.execute();

		// A new data row starts with all three fields empty.
		view.createData(groupTaskId, phenomenonId, quantityCode, "", "", "");
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Updates the new value to a data on a group task quantity.
	 * 
	 * @param groupTaskId
	 *            the group task id.
	 * @param phenomenonId
	 *            the phenomenon id.
	 * @param quantityCode
	 *            the quantity code.
	 * @param parameter
	 *            the parameter of the data that is being updated.
	 * @param definition
	 *            the current definition of the data, before the update.
	 * @param newValue
	 *            the new value for this specific parameter of the data.
	 */
	public void updateData(int groupTaskId, int phenomenonId,
			int quantityCode, String parameter, String definition,
			String newValue) {
		UpdateDataViewCommand command = new UpdateDataViewCommand(viewData,
				groupTaskId, phenomenonId, quantityCode, parameter,
				definition, newValue);
		command.execute();

		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Removes a data from a group task quantity.
	 * 
	 * @param groupTaskId
	 *            the group task id.
	 * @param phenomenonId
	 *            the phenomenon id.
	 * @param quantityCode
	 *            the quantity code.
	 * @param definition
	 *            the definition of the data being removed.
	 */
	public void removeData(int groupTaskId, int phenomenonId,
			int quantityCode, String definition) {
		RemoveDataViewCommand command = new RemoveDataViewCommand(viewData,
				groupTaskId, phenomenonId, quantityCode, definition);
		command.execute();

		// After a removal the whole data list is rebuilt in the same value-e-power format as
		// drawQuantityParameters and redrawn. The group task quantity must exist, or this throws
		// NullPointerException.
		Map<String, String> data = new HashMap<String, String>(0);
		for (GroupTaskQuantityData groupTaskQuantityData : viewData
				.getGroupTaskQuantity(groupTaskId, phenomenonId, quantityCode)
				.getData()) {
			data.put(groupTaskQuantityData.getDefinition(),
					groupTaskQuantityData.getValue() + "e"
							+ groupTaskQuantityData.getPower());
		}
		view.redrawData(groupTaskId, phenomenonId, quantityCode, data);

		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Removes all data from a group task quantity.
	 * 
	 * @param groupTaskId
	 *            the group task id.
	 * @param phenomenonId
	 *            the phenomenon id.
	 * @param quantityCode
	 *            the quantity code.
	 */
	public void removeAllData(int groupTaskId, int phenomenonId,
			int quantityCode) {
		for (GroupTaskQuantityData groupTaskQuantityData : viewData
				.getGroupTaskQuantity(groupTaskId, phenomenonId, quantityCode)
				.getData()) {
			RemoveDataViewCommand command = new RemoveDataViewCommand(viewData,
					groupTaskId, phenomenonId, quantityCode,
					groupTaskQuantityData.getDefinition());
			command.execute();
		}

		view.setState(EViewState.MODIFIED);
	}

	@Override
	public void cancelData() {
		// Read the old code before viewData is replaced, because a fresh GroupTaskViewData does
		// not carry it. Writing it back into the static counter makes codes handed out since the
		// last save get reused instead of leaving gaps.
		int oldGroupTaskCode = viewData.getOldGroupTaskCode();
		viewData = new GroupTaskViewData();
		GroupTaskViewData.setNextGroupTaskCode(oldGroupTaskCode);
		fillView();
		// Restores the state recorded by resetView. If resetView never ran, this is the initial
		// RESETED.
		view.setState(oldViewState);
	}

	@Override
	public boolean closeView() {
		if (view.getState().equals(EViewState.MODIFIED)) {
			int cancel;
			// Yes saves and then closes. Cancel keeps the view open by returning false. Any other
			// answer closes without saving.
			if ((cancel = Assert
					.showMessageBox(
							"MPhyScaS",
							"The data inserted in the Group Tasks view is not saved. Do you want to save this data now?")) == SWT.YES) {
				saveData();
			} else if (cancel == SWT.CANCEL) {
				return false;
			}
		}

		// Reached both after saving and after the user declines to save.
		getView().getViewSite().getPage().hideView(getView());

		return true;
	}

	@Override
	public void fillView() {
		view.fillGroupTasksTree(getBlockGroupTasks());
	}

	@Override
	public ViewPart getView() {
		return view;
	}

	@Override
	public void liberateResources() {
		BlasOperationsFactory.clearBLASOperations();

		BuilderData.getInstance().getListenerSupport().removeListener(
				controllerListener);
		getView().getSite().getWorkbenchWindow().removePerspectiveListener(this);
	}

	@Override
	public void resetView() {
		// Remembered so that cancelData can bring the view back to the state it had before the
		// reset.
		this.oldViewState = view.getState();
		view.setState(EViewState.RESETED);
	}

	@Override
	public void saveData() {
		SaveGroupTasksDataCommand command = new SaveGroupTasksDataCommand(
				viewData);
		// Saving goes through the main controller. The view data is then replaced with an empty
		// instance, so later edits start from a clean copy.
		mainController.handleCommand(command);

		viewData = new GroupTaskViewData();
		view.setState(EViewState.SAVED);

		// Publishes this view's correctness to BuilderData under the same key that updateGroups
		// uses.
		BuilderData.getInstance().modifyViewState("Group Tasks",
				GroupTaskViewPolicy.isViewCorrect());
	}

	@Override
	public void setView(ViewPart view) {
		this.view = (GroupTaskView) view;
	}

	@Override
	public void verifyViewDataCorrectness() {
		// Only the first failing check is reported, and errors take priority over incomplete
		// states. For example, a view with both an unnamed group task and an empty group shows
		// only the group error.
		if (existGroupWithoutGroupTask())
			view.setErrorMessage("Exist one or more groups without group tasks.", 
					EViewCorrectnessState.ERROR);
		else if (existBlockWithoutGroups())
			view.setErrorMessage("There are blocks without groups. All group " +
					"tasks can not be created.", 
					EViewCorrectnessState.ERROR);
		else if (existGroupTaskWithoutQuantity())
			view.setErrorMessage(
					"Exist one or more group tasks without quantity.", 
					EViewCorrectnessState.ERROR);
		else if (existGroupTasksWithEmptyNames())
			view.setErrorMessage("Exist one or more group tasks with empty " +
					"name.", 
					EViewCorrectnessState.INCOMPLETE);
		else if (existGroupTasksWithSameName())
			view.setErrorMessage("Exist more than one group tasks with the " +
					"same name.", 
					EViewCorrectnessState.INCOMPLETE);
		else
			view.setErrorMessage("", EViewCorrectnessState.CORRECT);
	}

	/**
	 * Checks if exist at least one group in the tree without a group task.
	 * 
	 * @return true if exist one group without a group task, and false
	 *             otherwise.
	 */
	private boolean existGroupWithoutGroupTask() {
		for (Integer blockId : viewData.getBlockGroupTasks().keySet()) {
			for (Integer groupId : viewData.getBlockGroupTasks().get(blockId)
					.keySet()) {
				// A group whose inner map is empty has no group tasks.
				if (viewData.getBlockGroupTasks().get(blockId).get(groupId)
						.isEmpty())
					return true;
			}
		}
		return false;
	}

	/**
	 * Checks if exist at least one block in the tree without groups.
	 * 
	 * @return true if exist one block without groups, and false otherwise.
	 */
	private boolean existBlockWithoutGroups() {
		for (Integer blockId : viewData.getBlockGroupTasks().keySet()) {
			if (viewData.getBlockGroupTasks().get(blockId).isEmpty())
				return true;
		}
		return false;
	}

	/**
	 * Checks if exist at least one group task in the tree without quantity.
	 * 
	 * @return true if exist one group task without quantity, and false
	 *             otherwise.
	 */
	private boolean existGroupTaskWithoutQuantity() {
		// Only group tasks that already have an entry in the quantity map are checked. A group
		// task with no entry at all is not reported here.
		for (Integer groupTaskId : viewData.getGroupTaskQuantities().keySet()) {
			if (viewData.getGroupTaskQuantities().get(groupTaskId).isEmpty())
				return true;
		}
		return false;
	}

	/**
	 * Checks if exist at least one group task in the tree with empty name.
	 * 
	 * @return true if exist one group task with empty name, and false otherwise.
	 */
	private boolean existGroupTasksWithEmptyNames() {
		for (Integer blockId : viewData.getBlockGroupTasks().keySet()) {
			for (Integer groupId : viewData.getBlockGroupTasks().get(blockId)
					.keySet()) {
				for (Integer groupTaskId : viewData.getBlockGroupTasks().get(
						blockId).get(groupId).keySet()) {
					String[] names = viewData.getBlockGroupTasks().get(blockId)
							.get(groupId).get(groupTaskId);
					// Only an exact empty string counts. A name made of spaces passes this check.
					if (names[0].equals(""))
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks if there are more than one group task with the same name.
	 * 
	 * @return true if exist more than one group task with the same name, and
	 *             false otherwise.
	 */
	private boolean existGroupTasksWithSameName() {
		Map<Integer, String[]> groupTasksMap = new HashMap<Integer, String[]>(0);
		for (Integer blockId : viewData.getBlockGroupTasks().keySet()) {
			for (Integer groupId : viewData.getBlockGroupTasks().get(blockId)
					.keySet()) {
				groupTasksMap.putAll(viewData.getBlockGroupTasks().get(blockId)
						.get(groupId));
			}
		}

		List<Integer> keys = new LinkedList<Integer>(groupTasksMap.keySet());
		for (Integer key1 : groupTasksMap.keySet()) {
			for (Integer key2 : keys) {
				if (!key1.equals(key2)) {
					if (groupTasksMap.get(key1)[0].trim().equals(
							groupTasksMap.get(key2)[0].trim())) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Updates the names of all blocks with the name in the
	 * {@link BuilderData} and view.
	 */
	private void updateBlocks() {
		for (Block block : BuilderData.getInstance().getBlocks()) {
			view.updateNameOfItem(view.BLOCK_LEVEL, block.getId(),
					block.getName());
		}
	}

	/**
	 * Updates the names of all groups with the name in the
	 * {@link BuilderData}.
	 * 
	 * The groups that were removed, have their group tasks also removed, and
	 * the new groups gets a new {@link Map} with its block parent. This
	 * {@link Map} is empty, due to a new group has no group task associated
	 * with it.
	 */
	private void updateGroups() {
		// Missing groups are collected first and removed in a second pass, so the key sets being
		// iterated are never changed while they are iterated.
		Map<Integer, List<Integer>> groupsToRemoveIds = new HashMap<Integer, List<Integer>>(
				0);
		for (Integer blockId : viewData.getBlockGroupTasks().keySet()) {
			List<Integer> groupIds = new LinkedList<Integer>();
			for (Integer groupId : viewData.getBlockGroupTasks().get(blockId)
					.keySet()) {
				// A group that BuilderData no longer returns is dropped together with its whole
				// map of group tasks.
				if (BuilderData.getInstance().getGroup(groupId) == null) {
					groupIds.add(groupId);
					continue;
				}
				view.updateNameOfItem(view.GROUP_LEVEL, groupId,
						BuilderData.getInstance().getGroup(groupId).getName());
			}
			groupsToRemoveIds.put(blockId, groupIds);
		}

		for (Integer blockId : groupsToRemoveIds.keySet()) {
			for (Integer groupId : groupsToRemoveIds.get(blockId)) {
				viewData.getBlockGroupTasks().get(blockId).remove(groupId);
				view.removeItem(view.GROUP_LEVEL, groupId);
			}
		}

		// Groups present in BuilderData but not in the view data get an empty task map. Until a
		// group task is added, existGroupWithoutGroupTask reports them as an error.
		for (Block block : BuilderData.getInstance().getBlocks()) {
			for (Group group : block.getGroups()) {
				if (!viewData.getBlockGroupTasks().get(block.getId())
						.containsKey(group.getId())) {
					viewData.getBlockGroupTasks().get(block.getId()).put(
							group.getId(), new HashMap<Integer, String[]>(0));

					view.addItem(view.GROUP_LEVEL, group.getId(),
							group.getName(), block.getId());
				}
			}
		}

		view.setState(view.getState());

		// Same key as in saveData, so the global correctness of this view tracks group changes
		// even when nothing is saved.
		BuilderData.getInstance().modifyViewState("Group Tasks",
				GroupTaskViewPolicy.isViewCorrect());
	}

	/**
	 * Handles changes in the phenomena. Nothing is updated on this view.
	 */
	private void updatePhenomena() {
	}

	/**
	 * Removes a controller from the map of controllers of the main
	 * controller.
	 * 
	 * @param id
	 *            the id which identifies the controller in the map of
	 *            controllers of the main controller.
	 */
	public void removeController(String id) {
		mainController.removeController(id);
	}

	/**
	 * Verifies if a global state in the state menu policy has one of the types
	 * in the types list.
	 * 
	 * @param stateId
	 *            of the global state in the state menu policy in the builder
	 *            data.
	 */
	public boolean isStateOfTheseTypes(int stateId, EStructureType[] types) {
		// An empty types array returns false.
		for (EStructureType type : types) {
			if (type.equals(BuilderData.getInstance().getGlobalState(stateId)
					.getType()))
				return true;
		}
		return false;
	}

	/**
	 * Entering the builder perspective unlocks a read-only view as SAVED. Entering the simulator
	 * perspective offers to save pending changes and then makes the view read-only.
	 * perspectiveChanged repeats this logic, so keep the two in step.
	 */
	public void perspectiveActivated(IWorkbenchPage page,
			IPerspectiveDescriptor perspective) {
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if (view.getState().equals(EViewState.READ_ONLY))
				view.setState(EViewState.SAVED);
		} else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())) {
			if (view.getState().equals(EViewState.MODIFIED))
				view.promptToSaveOnClose();

			view.setState(EViewState.READ_ONLY);
		}
	}

	public void perspectiveChanged(IWorkbenchPage page,
			IPerspectiveDescriptor perspective, String changeId) {
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if (view.getState().equals(EViewState.READ_ONLY))
				view.setState(EViewState.SAVED);
		} else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())) {
			if (view.getState().equals(EViewState.MODIFIED))
				view.promptToSaveOnClose();

			view.setState(EViewState.READ_ONLY);
		}
	}
}
