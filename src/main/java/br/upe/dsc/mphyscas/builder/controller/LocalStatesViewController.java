package br.upe.dsc.mphyscas.builder.controller;

import br.upe.dsc.mphyscas.builder.command.SaveLocalStatesDataCommand;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.builder.view.LocalStatesView;
import br.upe.dsc.mphyscas.builder.view.command.AddLocalStateViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditLocalStateViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveLocalStateViewCommand;
import br.upe.dsc.mphyscas.builder.view.data.LocalStatesViewData;
import br.upe.dsc.mphyscas.builder.view.policy.LocalStatesViewPolicy;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.group.Group;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.ui.part.ViewPart;

/**
 * This class is the controller of Local States view.
 * 
 * @see IController
 * @see LocalStatesView
 */
public class LocalStatesViewController implements IController {
	// Main Controller.
	private MainController mainController;

	// Local States View for save or cancel operation.
	private LocalStatesView view;

	// The view current state. Used to restore state if necessary.
	private EViewState oldViewState = EViewState.RESETED;

	// The data inserted in the view.
	private LocalStatesViewData viewData;

	// A listener used to track changes in View Data.
	private IBuilderDataListener modelListener;

	/**
	 * Creates a new Local States View controller.
	 * 
	 * @param viewController
	 *            The Main Controller.
	 */
	public LocalStatesViewController(MainController viewController) {
		// Stores a reference of main Controller.
		mainController = viewController;

		// Register this controller.
		viewController.putController("MPhyScas.builder.view.localStates", this);

		// Creates a new object of view data.
		viewData = new LocalStatesViewData();

		// Creates a Model listener to track groups and blocks changes.
		modelListener = new BuilderDataAdapter() {
			/**
			 * Handles group changed.
			 */
			@Override
			public void handleGroupsChanged() {
				// This listener is registered in the constructor, but updateGroups uses view, so
				// setView must be called before the model reports any group change.
				updateGroups();
			}

			/**
			 * Handles block changed.
			 */
			@Override
			public void handleBlocksChanged() {
				// Like the group handler, this needs view to be set first.
				updateBlocks();
			}

			/**
			 * Handles local states changed (a save, Undo, Redo): the states are taken again from the model.
			 */
			@Override
			public void handleLocalStatesChanged() {
				resetView();
				viewData = new LocalStatesViewData();
				fillView();
				verifyViewDataCorrectness();
			}
		};

		// Registers controller listener.
		BuilderData.getInstance().getListenerSupport().registerListener(modelListener);
	}

	/**
	 * Adds a new local state.
	 * 
	 * @param blockId
	 *            The block id.
	 * @param groupId
	 *            The group id.
	 */
	public void addState(int blockId, int groupId) {
		// Create a new Add Local State View Command.
		AddLocalStateViewCommand addLocalStateCommand = new AddLocalStateViewCommand(viewData, blockId, groupId);

		// Executes the command.
		addLocalStateCommand.execute();

		// Gets the new state id.
		int stateId = addLocalStateCommand.getStateId();

		// Gets the state with new added id.
		String[] state = viewData.getBlockLocalStates().get(blockId).get(groupId).get(stateId);

		// Gets the group of state.
		Group group = BuilderData.getInstance().getGroup(groupId);

		// The name of the state.
		String id = state[0];

		// Adds the new state in the tree GUI.
		view.addItem(view.LOCAL_STATE_LEVEL, stateId, id, group.getId());

		// Draws the fo "Edit Local State Data".
		view.drawEditState();

		// Fill fo "Edit Local State Data" with data of new state.
		view.fillEditState(stateId, state[0], state[1], state[2]);

		// Modifies the View state.
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Removes an existent state.
	 * 
	 * @param blockId
	 *            The block id.
	 * @param groupId
	 *            The group id.
	 * @param stateId
	 *            The state id.
	 */
	public void removeState(int blockId, int groupId, int stateId) {
		// Check whether it is safe to remove local state.
		if (LocalStatesViewPolicy.safeToRemoveLocalState(groupId, stateId)) {
			// Creates a new Remove Local State View Command.
			RemoveLocalStateViewCommand removeLocalStateViewCommand = new RemoveLocalStateViewCommand(viewData, blockId,
					groupId, stateId);

			// Execute Remove Local State View Command.
			removeLocalStateViewCommand.execute();

			// Remove the Local State from the tree.
			view.removeItem(view.LOCAL_STATE_LEVEL, stateId);

			// Modifies the View state.
			view.setState(EViewState.MODIFIED);
		} else {
			// When the policy refuses, no command runs and the view state is left unchanged.
			view.openUnsafeDialog(LocalStatesViewPolicy.getUnsafeLocalStateRemoveMsg().toString());
		}
	}

	/**
	 * Edit an existent state.
	 * 
	 * @param blockId
	 *            The block id.
	 * @param groupId
	 *            The group id.
	 * @param stateId
	 *            The state id.
	 * @param field
	 *            The field to edit.
	 * @param newValue
	 *            The new value to field.
	 */
	public void editState(int blockId, int groupId, int stateId, String field, String newValue) {
		// Creates a new Edit Local State View Command.
		EditLocalStateViewCommand editLocalStateCommand = new EditLocalStateViewCommand(viewData, blockId, groupId,
				stateId, field, newValue);

		// Execute Edit Local State View Command.
		editLocalStateCommand.execute();

		// Updates name of state in tree.
		if (field.equalsIgnoreCase("name")) {
			// Only the "name" field (any letter case) changes the tree label. Other fields update
			// viewData only.
			view.updateNameOfItem(view.LOCAL_STATE_LEVEL, stateId, newValue);
		}

		// Modifies the View state.
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Save the data inserted by user.
	 */
	@Override
	public void saveData() {
		// Creates a new Save Local States Data Command.
		SaveLocalStatesDataCommand saveLocalStatesDataCommand = new SaveLocalStatesDataCommand(viewData);

		// Handles the command.
		mainController.handleCommand(saveLocalStatesDataCommand);

		// Creates a new Local States View Data object to replace the old one.
		viewData = new LocalStatesViewData();

		// Set the new view state.
		view.setState(EViewState.SAVED);

		// Ask to Local States View Policy if data is correct.
		EViewCorrectnessState dataIsCorrect = LocalStatesViewPolicy.isViewCorrect();

		// Modifies the data state in Build Business Facade.
		BuilderData.getInstance().modifyViewState("Local States", dataIsCorrect);
	}

	/**
	 * Cancel all changes and restore data from Model.
	 */
	@Override
	public void cancelData() {
		// Keeps current Next State Code.
		int oldStateCode = viewData.getOldStateCode();

		// Recreate the Local States View Data(Old data = > new data).
		viewData = new LocalStatesViewData();
		// The old state code is read before viewData is replaced, because the new object no longer
		// holds it. Setting it after construction overrides whatever value the constructor left,
		// so state codes continue from the captured value after a cancel.
		LocalStatesViewData.setNextStateCode(oldStateCode);

		// Fill the View.
		fillView();

		// Restores the view state.
		view.setState(oldViewState);
	}

	/**
	 * Fills the "Edit Local State Data" area with the data of a state.
	 * 
	 * @param blockId
	 *            The block id.
	 * @param groupId
	 *            The group id.
	 * @param stateId
	 *            The state id.
	 */
	public void fillEditState(int blockId, int groupId, int stateId) {
		// Gets the state data.
		String[] stateStr = viewData.getBlockLocalStates().get(blockId).get(groupId).get(stateId);

		// Draws the fo "Edit Local State Data".
		view.drawEditState();

		// Fill the fo "Edit Local State Data" with state data.
		view.fillEditState(stateId, stateStr[0], stateStr[1], stateStr[2]);
	}

	/**
	 * @see IController#closeView()
	 */
	@Override
	public boolean closeView() {
		// If view state is "MODIFIED",the user can't close view without choose:
		// "Yes" or "No".
		if (view.getState().equals(EViewState.MODIFIED)) {
			// Shows a Message Dialog to user.
			final int choice = Assert.showMessageBox("MPhyScaS",
					"The data inserted in the Local States view is not saved. Do you want to save this data now?");

			// false if Message Dialog was closed or Cancel button was clicked.
			if (choice == SWT.CANCEL) {
				// Keeps the view open; nothing is saved and the view state stays MODIFIED. Any
				// other choice, including "No", falls through and hides the view, and "No" does
				// not save.
				return false;
			}
			// True if yes button was clicked.
			else if (choice == SWT.YES) {
				// Saves the data of Local States View.
				saveData();
			}
		}

		// Hides the Local States View.
		getView().getViewSite().getPage().hideView(getView());

		// Close the view.
		return true;
	}

	/**
	 * @see IController#fillView()
	 */
	@Override
	public void fillView() {
		// Map that will fill the Local States GUI.
		Map<String, Map<String, List<String>>> blockStatesMap = new HashMap<String, Map<String, List<String>>>(0);

		// For each block id.
		for (Integer blockId : viewData.getBlockLocalStates().keySet()) {
			// Gets the block.
			Block block = BuilderData.getInstance().getBlock(blockId);

			// The id and name of block.
			String blockStr = Util.createStringFromNameAndCode(block.getId(), block.getName());

			// Map that contains groups ids and local states of a block.
			Map<String, List<String>> groupStatesMap = new HashMap<String, List<String>>(0);

			// For each group id.
			for (Integer groupId : viewData.getBlockLocalStates().get(blockId).keySet()) {
				// Gets the group.
				Group group = BuilderData.getInstance().getGroup(groupId);

				// The id and name of group.
				String groupStr = Util.createStringFromNameAndCode(group.getId(), group.getName());

				// List that contains local states ids of a group.
				List<String> localStatesList = new LinkedList<String>();

				// For each local state of group.
				for (Integer stateId : viewData.getBlockLocalStates().get(blockId).get(groupId).keySet()) {
					// Gets the state name.
					String stateName = viewData.getBlockLocalStates().get(blockId).get(groupId).get(stateId)[0];

					// Creates a strings with id and name of local state.
					String stateStr = Util.createStringFromNameAndCode(stateId, stateName);

					// Adds the state id in the list.
					localStatesList.add(stateStr);
				}

				// Adds the groups ids and local states lists ids in map.
				groupStatesMap.put(groupStr, localStatesList);
			}

			// Puts the block id and group ids and local states ids in map that
			// will fill the GUI.
			blockStatesMap.put(blockStr, groupStatesMap);
		}

		// Fill the Local States GUI with Map of states.
		view.fillStatesTree(blockStatesMap);
	}

	/**
	 * @see IController#getView()
	 */
	@Override
	public ViewPart getView() {
		// Returns null until setView has been called.
		return view;
	}

	/**
	 * @see IController#liberateResources()
	 */
	@Override
	public void liberateResources() {
		BuilderData.getInstance().getListenerSupport().removeListener(modelListener);
	}

	/**
	 * @see IController#resetView()
	 */
	@Override
	public void resetView() {
		// Keeps current view state.
		oldViewState = view.getState();

		// Sets the view state to reseted.
		view.setState(EViewState.RESETED);
	}

	/**
	 * @see IController#setView(ViewPart)
	 */
	@Override
	public void setView(ViewPart view) {
		// The cast throws ClassCastException for any ViewPart that is not a LocalStatesView.
		this.view = (LocalStatesView) view;
	}

	/**
	 * Verify the data inserted in the view has correctness.
	 */
	@Override
	public void verifyViewDataCorrectness() {
		// Gets the states of view.
		Map<Integer, String[]> stateMap = viewData.getStates();

		// If view is empty.
		if (stateMap.isEmpty()) {
			// The checks run in order and only the first failing one sets the message. An empty
			// list is reported before name problems.
			view.setErrorMessage("List of Local States is empty.", EViewCorrectnessState.INCOMPLETE);
		} else if (existStatesWithEmptyName()) {
			// Reached only when at least one state exists.
			view.setErrorMessage("Exists one or more states with empty name.", EViewCorrectnessState.INCOMPLETE);
		} else if (existStatesWithSameName()) {
			// Duplicates are checked last, so a list with empty names never reaches this message.
			view.setErrorMessage("Exists more than one state with the same name.", EViewCorrectnessState.INCOMPLETE);
		} else {
			// An empty message with CORRECT clears any earlier error.
			view.setErrorMessage("", EViewCorrectnessState.CORRECT);
		}
	}

	/**
	 * Check whether exists states with empty name.
	 * 
	 * @return True if exists states with empty name,false if not.
	 */
	private boolean existStatesWithEmptyName() {
		Map<Integer, String[]> stateMap = viewData.getStates();
		for (String[] state : stateMap.values()) {
			// Only an exactly empty name counts here, so a name of only spaces passes this check.
			// A null name would throw NullPointerException.
			if (state[0].equals("")) {
				// Stops at the first empty name; one is enough to fail the check.
				return true;
			}
		}

		// Also reached when there are no states at all.
		return false;
	}

	/**
	 * Check whether exists states with same name.
	 * 
	 * @return True if exists states with same name,false if not.
	 */
	private boolean existStatesWithSameName() {
		// Map that contains states used in view.
		Map<Integer, String[]> stateMap = viewData.getStates();

		// List that contains states used in view.
		List<Integer> stateIds = new LinkedList<Integer>(stateMap.keySet());

		// Checks each state inserted in the view ...
		for (int stateIndex = 0; stateIndex < stateIds.size(); stateIndex++) {
			// The key set is copied to a list so pairs can be walked by index, starting the inner
			// loop after the outer one.
			Integer stateId = stateIds.get(stateIndex);

			// With every other state inserted in the view.
			for (int anotherStateIndex = stateIndex + 1; anotherStateIndex < stateIds.size(); anotherStateIndex++) {
				// If two states have same name.
				if (stateMap.get(stateId)[0].trim().equals(stateMap.get(stateIds.get(anotherStateIndex))[0].trim())) {
					// Names are compared after trim(), so "a" and " a " count as the same name.
					// Each pair is checked once, giving n*(n-1)/2 comparisons.
					return true;
				}
			}
		}

		// With fewer than two states the loops never compare anything, so this returns false.
		return false;
	}

	/**
	 * Updates the groups of states tree.
	 */
	public void updateGroups() {
		// A map with real blocks ids that contains a list with real groups ids
		// that must be removed from states tree.
		Map<Integer, List<Integer>> groupsToRemoveIds = new HashMap<Integer, List<Integer>>(0);

		// For each real block diagram id.
		for (Integer realBlockId : viewData.getBlockLocalStates().keySet()) {
			// A block of list that contains groups to remove from states tree.
			List<Integer> groupsIds = new LinkedList<Integer>();

			// For each real group id.
			for (Integer realGroupId : viewData.getBlockLocalStates().get(realBlockId).keySet()) {
				// If not exists this group in repository ...
				if (BuilderData.getInstance().getGroup(realGroupId) == null) {
					// Marks this group to be removed from states tree.
					groupsIds.add(realGroupId);
				} else {
					// Updates group name in view.
					view.updateNameOfItem(view.GROUP_LEVEL, realGroupId,
							BuilderData.getInstance().getGroup(realGroupId).getName());
				}
			}

			// Puts this list of groups ids in remove groups map.
			groupsToRemoveIds.put(realBlockId, groupsIds);
		}

		// Removes all groups that must be removed from states view and view
		// model.
		for (Integer blockId : groupsToRemoveIds.keySet()) {
			// Removal runs in a second pass so the group maps are not changed while their key sets
			// are still being iterated in the loop above.
			for (Integer groupId : groupsToRemoveIds.get(blockId)) {
				// The group is dropped from viewData together with all of its local states, not
				// only from the tree.
				viewData.getBlockLocalStates().get(blockId).remove(groupId);
				// The tree item is removed after the data entry, so the tree and viewData stay in
				// step for each group.
				view.removeItem(view.GROUP_LEVEL, groupId);
			}
		}

		// For each block defined ...
		for (Block block : BuilderData.getInstance().getBlocks()) {
			// For each group ...
			for (Group group : block.getGroups()) {
				// If the group don't exist in the view ...
				if (!viewData.getBlockLocalStates().get(block.getId()).containsKey(group.getId())) {
					// Put the group in view ...
					viewData.getBlockLocalStates().get(block.getId()).put(group.getId(),
							new HashMap<Integer, String[]>(0));

					// And reflect this in the GUI.
					view.addItem(view.GROUP_LEVEL, group.getId(), group.getName(), block.getId());
				}
			}
		}

		// Set the new view state.
		view.setState(view.getState());

		// Modifies the Build Business Facade warning about the data state
		// caused by model updates.
		BuilderData.getInstance().modifyViewState("Local States", LocalStatesViewPolicy.isViewCorrect());
	}

	/**
	 * Updates the blocks of states tree.
	 */
	private void updateBlocks() {
		// Update the names of blocks of states tree.
		for (Block block : BuilderData.getInstance().getBlocks()) {
			// Only names are refreshed here. Block items are neither added nor removed.
			view.updateNameOfItem(view.BLOCK_LEVEL, block.getId(), block.getName());
		}
	}

	/**
	 * Removes a controller from the Main Controller.
	 * 
	 * @param constraintName
	 *            The id of the controller to remove.
	 */
	public void removeController(String constraintName) {
		// To remove this controller, the name must match the key given to putController,
		// "MPhyScas.builder.view.localStates".
		mainController.removeController(constraintName);
	}
}
