package br.upe.dsc.mphyscas.builder.controller;

import br.upe.dsc.mphyscas.builder.command.SaveGroupsDataCommand;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.builder.view.GroupsView;
import br.upe.dsc.mphyscas.builder.view.command.AddGroupExposedSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddGroupRequiredSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddGroupViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddMethodToGroupViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddStateToGroupViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditGroupViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveGroupExposedSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveGroupRequiredSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveGroupViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveMethodFromGroupViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemoveStateFromGroupViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.UpdateGroupExposedSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.UpdateGroupRequiredSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.data.GroupsViewData;
import br.upe.dsc.mphyscas.builder.view.policy.GroupsViewPolicy;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.query.Query;
import br.upe.dsc.mphyscas.core.rcp.perspective.BuilderPerspective;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.repository.filter.Filter;
import br.upe.dsc.mphyscas.repository.util.ISearchListener;
import br.upe.dsc.mphyscas.repository.view.SearchView;
import br.upe.dsc.mphyscas.simulator.group.Group;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Controller to control the GroupsView.
 * 
 */
public class GroupsViewController implements IController, IPerspectiveListener {

	private MainController mainController;

	/** The view that this controller is going to control. */
	private GroupsView view;

	private EViewState oldViewState = EViewState.RESETED;

	/** Object that manages the view data. */
	private GroupsViewData viewData;

	/** Object that will listen changes on the builder data changes. */
	private IBuilderDataListener controllerListener;

	/**
	 * Creates a new controller for the Groups view in the Builder
	 * perspective.
	 * 
	 * @param mainController
	 *            the main controller of the system.
	 */
	public GroupsViewController(MainController mainController) {
		this.mainController = mainController;
		this.mainController.putController("MPhyScas.builder.view.groups",
				this);

		this.viewData = new GroupsViewData();

		// create a listener for the builder data changes
		this.controllerListener = new BuilderDataAdapter() {
			public void handleGlobalStatesChanged() {
				GroupsViewController.this.updateStates();
			}

			public void handleBlocksChanged() {
				GroupsViewController.this.updateBlocks();
			}

			public void handleGroupsChanged() {
				GroupsViewController.this.resetView();
				GroupsViewController.this.viewData = new GroupsViewData();
				GroupsViewController.this.fillView();
				GroupsViewController.this.verifyViewDataCorrectness();
			}
		};
		BuilderData.getInstance().getListenerSupport().registerListener(
				this.controllerListener);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(this);
	}

	/**
	 * Creates a group under the block and opens it for editing. The new group gets the default
	 * vector and matrix types; its state and method lists start empty.
	 */
	public void addGroup(int blockCode) {
		AddGroupViewCommand command = new AddGroupViewCommand(
				this.viewData, blockCode);
		command.execute();
		int groupCode = command.getGroupId();

		String[] group = this.viewData.getGroup(blockCode, groupCode);
		// set default values to vector and matrix
		group[2] = "TNT Library";
		group[3] = "Compressed Row Matrix";

		// The group goes under its block and is selected before the edit panel is drawn for it.
		this.view.addItem(this.view.GROUP_LEVEL, groupCode, group[0],
				blockCode);

		this.view.drawEditGroup();

		this.view.fillEditGroup(groupCode, group[0], group[1], group[2],
				group[3], new LinkedList<String>(),
				new LinkedList<String>());

		this.view
				.setState(br.upe.dsc.mphyscas.core.view.EViewState.MODIFIED);
	}

	public void removeGroup(int blockId, int groupId) {
		// The policy is asked first. When it refuses, the data and the tree stay as they were and
		// only the dialog is shown.
		if (GroupsViewPolicy.safeToRemoveGroup(groupId)) {
			RemoveGroupViewCommand command = new RemoveGroupViewCommand(
					this.viewData, blockId, groupId);
			command.execute();
			this.view.removeItem(this.view.GROUP_LEVEL, groupId);

			this.view
					.setState(br.upe.dsc.mphyscas.core.view.EViewState.MODIFIED);
		} else {
			this.view.openUnsafeDialog(GroupsViewPolicy
					.getUnsafeGroupRemoveMsg().toString());
		}
	}

	public void fillEditGroup(int blockId, int groupId) {
		// A negative id means no group is selected, so nothing is drawn.
		if (groupId > -1) {
			String[] group = this.viewData.getGroup(blockId, groupId);
			List<String> states = new LinkedList<String>();
			// The state and method lists are looked up by block and then by group, so the group
			// must already be in both maps.
			for (State state : this.viewData.getBlockGroupStates()
					.get(blockId).get(groupId)) {
				String stateStr = Util.createStringFromNameAndCode(state
						.getId(), state.getName());
				states.add(stateStr);
			}

			List<String> methods = new LinkedList<String>();
			for (Method method : this.viewData.getBlockGroupMethods().get(
					blockId).get(groupId)) {
				String methodStr = Util.createStringFromNameAndCode(method
						.getCode(), method.getName());
				methods.add(methodStr);
			}

			this.view.drawEditGroup();
			this.view.fillEditGroup(groupId, group[0], group[1], group[2],
					group[3], states, methods);
		}
	}

	public void editGroup(int blockId, int groupId, String parameter,
			String value) {
		EditGroupViewCommand command = new EditGroupViewCommand(
				this.viewData, blockId, groupId, parameter, value);
		command.execute();

		if (parameter.equalsIgnoreCase("name")) {
			this.view.updateNameOfItem(this.view.GROUP_LEVEL, groupId,
					value);
		}

		this.view.setState(br.upe.dsc.mphyscas.core.view.EViewState.MODIFIED);
	}

	public void fillDialogStatesList(int blockCode) {
		List<String> list = new LinkedList<String>();
		for (State state : Query.getBlockStatesNotRelatedToGroups(blockCode,
								this.viewData)) {
			list.add(Util.createStringFromNameAndCode(state.getId(), state
					.getName()));
		}

		this.view.fillDialogStatesList(list);
	}

	/**
	 * Each entry is parsed for its code and resolved against the global states. Afterwards the
	 * dialog list is rebuilt so that the states just added no longer appear in it.
	 */
	public void addStatesToGroup(String[] states, int blockId, int groupId) {
		for (String stateStr : states) {
			State state = BuilderData.getInstance().getGlobalState(
					Util.getCodeFromString(stateStr));

			AddStateToGroupViewCommand command = new AddStateToGroupViewCommand(
					this.viewData, blockId, groupId, state);
			command.execute();
		}

		this.view.addEditGroupStates(states);
		this.fillDialogStatesList(blockId);

		this.view
				.setState(br.upe.dsc.mphyscas.core.view.EViewState.MODIFIED);
	}

	public void removeStateFromGroup(int stateIndex, int blockId, int groupId) {
		// stateIndex indexes the group's state list in viewData, so the edit panel must list the
		// states in that same order.
		State state = this.viewData.getBlockGroupStates().get(blockId).get(
				groupId).get(stateIndex);

		// If the policy refuses, the state stays in the group and a dialog explains why.
		if (GroupsViewPolicy.safeToRemoveGroupStateRelation(groupId, state
				.getId())) {
			RemoveStateFromGroupViewCommand command = new RemoveStateFromGroupViewCommand(
					this.viewData, blockId, groupId, state);
			command.execute();

			String stateText = Util.createStringFromNameAndCode(state
					.getId(), state.getName());
			this.view.removeEditGroupState(stateText);

			this.view
					.setState(br.upe.dsc.mphyscas.core.view.EViewState.MODIFIED);
		} else {
			this.view.openUnsafeDialog(GroupsViewPolicy
					.getUnsafeGroupStateRelationRemoveMsg().toString());
		}
	}

	/**
	 * Shows the repository search view and waits for one pick. Whatever the result, the search
	 * view is closed when the pick or a cancel arrives.
	 */
	public void browseSolvers(final int blockId, final int groupId) {
		try {
			final SearchView searchView = (SearchView) this.view
					.getViewSite().getPage().showView(
							"MPhyScaS.repository.view.search");

			Filter filter = new Filter(-1);
			filter.setField("type");
			filter.setKeyWord("Solver");
			filter.setType("Method");

			// set browse search parameters and the listener
			searchView.setSearchParameters("Method", filter,
					new ISearchListener() {
						public void handleCancelEvent() {
							searchView.getController().closeView();
						}

						public void handleAddEvent(Object searchResult) {
							// Only a Method can be added as a solver. Any other result shows an
							// error and changes nothing.
							if (searchResult instanceof Method) {
								Method method = (Method) searchResult;
								AddMethodToGroupViewCommand command = new AddMethodToGroupViewCommand(
										GroupsViewController.this.viewData,
										blockId, groupId, method);
								command.execute();

								String solverStr = Util
										.createStringFromNameAndCode(method
												.getCode(), method.getName());
								GroupsViewController.this.view
										.addEditGroupSolver(solverStr);

								GroupsViewController.this.view
										.setState(EViewState.MODIFIED);
							} else {
								Assert
										.showExceptionDlg(new AssertException(
												"Error on the result of the browse.",
												"The result object in the search was not a Method."));
							}

							searchView.getController().closeView();
						}
					});
		} catch (PartInitException e) {
			Assert.showExceptionDlg(new AssertException(
					"Error on open the search view.", e.getMessage()));
		}
	}

	public void removeMethodFromGroup(int methodIndex, int blockId,
			int groupId) {
		// methodIndex indexes the group's method list in viewData and must follow the order shown
		// in the panel.
		Method method = this.viewData.getBlockGroupMethods().get(blockId)
				.get(groupId).get(methodIndex);

		if (GroupsViewPolicy.safeToRemoveGroupMethodRelation(groupId,
				method.getCode())) {
			RemoveMethodFromGroupViewCommand command = new RemoveMethodFromGroupViewCommand(
					this.viewData, blockId, groupId, method);
			command.execute();

			String methodStr = Util.createStringFromNameAndCode(method
					.getCode(), method.getName());
			this.view.removeEditGroupSolver(methodStr);

			this.view
					.setState(br.upe.dsc.mphyscas.core.view.EViewState.MODIFIED);
		} else {
			this.view.openUnsafeDialog(GroupsViewPolicy
					.getUnsafeGroupMethodRelationRemoveMsg().toString());
		}
	}
	
	/**
	 * Initialize system data
	 * 
	 * @param groupId
	 */
	public void drawSystemDataParameters(int groupId) {

		// First draw with already existing system data
		this.view.drawSystemDataParameters();
		// Exposed data is drawn before required data. Both lists read the global exposed map,
		// which may change as the user works.
		this.drawExposedSystemData(groupId);
		this.drawRequiredSystemData(groupId);
	}
	
	/**
	 * Draws on the exposed list the exposed system data (only the ones that can be exposed).
	 */
	public void drawExposedSystemData(int groupId){
		// Get the system data
		List<String> canExposeSystemData = new LinkedList<String>();

		// Add the entries that can be exposed
		for (Integer systemDataKey : BuilderData.getInstance().getSystemData().keySet()) {
			// Only data that no group has exposed yet can be chosen. The group's own exposed
			// entries are in the global map, so the second loop adds them back.
			if(!BuilderData.getInstance().getExposedSystemData().containsKey(systemDataKey)){
				canExposeSystemData.add(Util.createStringFromNameAndCode(systemDataKey, 
						BuilderData.getInstance().getSystemData().get(systemDataKey)));
			}
		}
		// Add the entries that were exposed at the moment (that can still be exposed)
		for (String exposedData : this.viewData.getExposedSystemDataParameters().get(groupId)) {
			// Adding only when absent keeps each entry once in the choice list.
			if(!canExposeSystemData.contains(exposedData)){
				canExposeSystemData.add(exposedData);
			}
		}
		
		// The sort is on the text, not the numeric code.
		Collections.sort(canExposeSystemData);
		
		// Finally draw with these parameters
		this.view.redrawExposedData(this.viewData.getExposedSystemDataParameters().get(groupId),canExposeSystemData);
	}
	
	/**
	 * Draws on the required list the system data that can be required (only the exposed ones).
	 */
	public void drawRequiredSystemData(int groupId) {
		// Get the system data
		List<String> canRequireSystemData = new LinkedList<String>();

		// Add the entries that are exposed (and so can be required)
		for (Integer systemDataKey : BuilderData.getInstance().getSystemData().keySet()) {
			// Only data some group has exposed can be required.
			if(BuilderData.getInstance().getExposedSystemData().containsKey(systemDataKey)){
				canRequireSystemData.add(Util.createStringFromNameAndCode(systemDataKey, 
						BuilderData.getInstance().getSystemData().get(systemDataKey)));
			}
		}
		// Add the entries that were required at the moment (that can still be required)
		for (String requiredData : this.viewData.getRequiredSystemDataParameters().get(groupId)) {
			// Entries the group already requires stay selectable even if they are no longer
			// exposed, so its current choice can still be shown.
			if(!canRequireSystemData.contains(requiredData)){
				canRequireSystemData.add(requiredData);
			}
		}
		
		Collections.sort(canRequireSystemData);
		
		// Finally draw with these parameters
		this.view.redrawRequiredData(this.viewData.getRequiredSystemDataParameters().get(groupId),canRequireSystemData);
	}
	
	/**
	 * Adds the system data to the group.
	 * 
	 * @param groupId the group of models.
	 * @param systemDataName the name of the data to be exposed. The full string, is "<code>,<name>"
	 */
	public void addExposedSystemData(int groupId, String systemDataName) {
		// Add the item to exposed data
		AddGroupExposedSystemDataViewCommand command = new AddGroupExposedSystemDataViewCommand(
				this.viewData, groupId, systemDataName);
		// The command runs first, so the list below is built from data that already includes the
		// new entry. The list is built the same way as in drawExposedSystemData, so the two must
		// be changed together.
		command.execute();
		
		// Get the system data
		List<String> canExposeSystemData = new LinkedList<String>();

		// Add the entries that can be exposed
		for (Integer systemDataKey : BuilderData.getInstance().getSystemData().keySet()) {
			if(!BuilderData.getInstance().getExposedSystemData().containsKey(systemDataKey)){
				canExposeSystemData.add(Util.createStringFromNameAndCode(systemDataKey, 
						BuilderData.getInstance().getSystemData().get(systemDataKey)));
			}
		}
		// Add the entries that were exposed at the moment (that can still be exposed)
		for (String exposedData : this.viewData.getExposedSystemDataParameters().get(groupId)) {
			if(!canExposeSystemData.contains(exposedData)){
				canExposeSystemData.add(exposedData);
			}
		}
		
		Collections.sort(canExposeSystemData);
		
		// Finally draw with these parameters
		this.view.redrawExposedData(this.viewData.getExposedSystemDataParameters().get(groupId),canExposeSystemData);
		
		// Set the state as modified
		this.view.setState(EViewState.MODIFIED);
	}
	
	/**
	 * Removes the exposed system data from the group.
	 * 
	 * @param groupId the group in which the data will be removed.
	 * @param index the index of the data to be removed. The string of this entry is "<code>,<name>".
	 */
	public void removeExposedSystemData(int groupId, int index) {
		// index is the row in the group's exposed list. After removal, the choice list is rebuilt
		// so the freed entry can be chosen again.
		RemoveGroupExposedSystemDataViewCommand command = new RemoveGroupExposedSystemDataViewCommand(viewData, groupId, index);
		command.execute();
		
		// Finally draw with these updated parameters
		this.drawExposedSystemData(groupId);
		
		this.view.setState(br.upe.dsc.mphyscas.core.view.EViewState.MODIFIED);
	}
	
	/**
	 * Updates the exposed system data for building a group.
	 * 
	 * @param groupId the group in which the data will be updated.
	 * @param index the index of the data to be updated
	 * @param selectedSystemData the updated value of exposed data.
	 */
	public void updateExposedSystemData(int groupId, int index, String selectedSystemData) {
		// Only the data changes here. The view's lists are not redrawn.
		UpdateGroupExposedSystemDataViewCommand command = new UpdateGroupExposedSystemDataViewCommand(viewData, groupId, index, selectedSystemData);

		command.execute();
		
		this.view.setState(br.upe.dsc.mphyscas.core.view.EViewState.MODIFIED);
	}
	
	/**
	 * Adds the selected exposed system data as required by a group.
	 * 
	 * @param groupId the group which will be associated with the required system data.
	 * @param selectedSystemDataName the name of the system data selected.
	 */
	public void addRequiredSystemData(int groupId, String selectedSystemDataName) {
		// This builds the same list as drawRequiredSystemData, after the new entry has been
		// stored.
		AddGroupRequiredSystemDataViewCommand command = new AddGroupRequiredSystemDataViewCommand(viewData, groupId, selectedSystemDataName);
		command.execute();
		
		// Get the system data
		List<String> canRequireSystemData = new LinkedList<String>();

		// Add the entries that are exposed (and so can be required)
		for (Integer systemDataKey : BuilderData.getInstance().getSystemData().keySet()) {
			if(BuilderData.getInstance().getExposedSystemData().containsKey(systemDataKey)){
				canRequireSystemData.add(Util.createStringFromNameAndCode(systemDataKey, 
						BuilderData.getInstance().getSystemData().get(systemDataKey)));
			}
		}
		// Add the entries that were required at the moment (that can still be required)
		for (String requiredData : this.viewData.getRequiredSystemDataParameters().get(groupId)) {
			if(!canRequireSystemData.contains(requiredData)){
				canRequireSystemData.add(requiredData);
			}
		}
		
		Collections.sort(canRequireSystemData);
		
		// Finally draw with these parameters
		this.view.redrawRequiredData(this.viewData.getRequiredSystemDataParameters().get(groupId),canRequireSystemData);

		this.view.setState(EViewState.MODIFIED);
	}
	
	/**
	 * Removes a required system data from a group.
	 * 
	 * @param groupId the group which contains the required system data.
	 * @param index the index of the required system data.
	 */
	public void removeRequiredSystemData(int groupId, int index) {
		RemoveGroupRequiredSystemDataViewCommand command = new RemoveGroupRequiredSystemDataViewCommand(viewData, groupId, index);
		command.execute();
		
		// Finally draw with these updated parameters
		this.drawRequiredSystemData(groupId);

		this.view.setState(EViewState.MODIFIED);
	}

	/**
	 * Sets a new value for a required system data.
	 * 
	 * @param groupId the group which contains the required system data.
	 * @param index the index of the required system data.
	 * @param selectedSystemData the new value of the required system data.
	 */
	public void updateRequiredSystemData(int groupId, int index, String selectedSystemData) {
		// Only the data changes here. The view's lists are not redrawn.
		UpdateGroupRequiredSystemDataViewCommand command = new UpdateGroupRequiredSystemDataViewCommand(viewData, groupId, index, selectedSystemData);
		command.execute();
		
		this.view.setState(EViewState.MODIFIED);
	}

	/**
	 * Creates or saves the groups data in the structure.
	 */
	public void saveData() {
		SaveGroupsDataCommand command = new SaveGroupsDataCommand(this.viewData);
		// The command takes the current viewData. Edits made after the save go to the new instance
		// created next.
		this.mainController.handleCommand(command);

		this.viewData = new GroupsViewData();

		this.view
				.setState(br.upe.dsc.mphyscas.core.view.EViewState.SAVED);
		
		// The builder is told whether the saved data passes the policy check, so that other views
		// can react.
		BuilderData.getInstance().modifyViewState("Create Groups", GroupsViewPolicy.isViewCorrect());
	}

	/**
	 * Cancels the data settled in the view and reverts to the data stored
	 * in the structure.
	 */
	public void cancelData() {
		// The counter for group codes is set back to its value from before the discarded edits.
		// Codes given to groups that are cancelled are then used again.
		int oldGroupCode = this.viewData.getOldGroupCode();
		this.viewData = new GroupsViewData();
		GroupsViewData.setNextGroupCode(oldGroupCode);
		this.fillView();
		// This restores the state saved by resetView.
		this.view.setState(this.oldViewState);
	}

	/**
	 * Closes the view. If there exist unsaved modifications the user will
	 * be prompted to save them or not.
	 * 
	 * @return True if the view was closed successfuly, otherwise false (i.e.,
	 *         if the user has canceled the operation).
	 */
	public boolean closeView() {
		// Only a modified view asks the user anything. YES saves and then closes. NO closes
		// without saving. CANCEL keeps the view open and returns false.
		if (this.view.getState().equals(EViewState.MODIFIED)) {
			int choice = Assert
					.showMessageBox("MPhyScaS",
							"The data inserted in the Create Groups view is not saved. Do you want to save this data now?");

			switch (choice) {
			case SWT.YES:
				this.saveData();
				break;
			case SWT.CANCEL:
				return false;
			}
		}

		getView().getViewSite().getPage().hideView(getView());
		return true;
	}

	/**
	 * Fills the view's components.
	 */
	public void fillView() {
		// The map is a HashMap, so the order in which blocks are listed here is not defined.
		Map<String, List<String>> blockGroups = new HashMap<String, List<String>>(
				0);

		for (Integer blockCode : this.viewData.getBlockGroups().keySet()) {
			Block block = BuilderData.getInstance().getBlock(blockCode);
			String blockStr = Util.createStringFromNameAndCode(block
					.getId(), block.getName());

			List<String> groups = new LinkedList<String>();
			// Each group's label is built from its code and its name, which is slot 0.
			for (Integer groupCode : this.viewData.getGroups(blockCode)
					.keySet()) {
				String groupStr = Util.createStringFromNameAndCode(
						groupCode, this.viewData.getGroups(blockCode).get(
								groupCode)[0]);
				groups.add(groupStr);
			}

			blockGroups.put(blockStr, groups);
		}

		this.view.fillGroupsTree(blockGroups);
	}

	public ViewPart getView() {
		return this.view;
	}

	public void liberateResources() {
		BuilderData.getInstance().getListenerSupport().removeListener(controllerListener);
		getView().getSite().getWorkbenchWindow().removePerspectiveListener(this);
	}

	/**
	 * Sets the view to the reseted state.
	 */
	public void resetView() {
		// The current state is kept so that cancelData can go back to it.
		this.oldViewState = this.view.getState();
		this.view
				.setState(br.upe.dsc.mphyscas.core.view.EViewState.RESETED);
	}

	public void setView(ViewPart view) {
		this.view = (GroupsView) view;
	}

	public void verifyViewDataCorrectness() {
		// Only the first failing check is reported, so one message is shown at a time. ERROR
		// checks come before INCOMPLETE ones.
		if (this.existBlockWithoutGroup()) {
			this.view.setErrorMessage(
					"Exist one or more blocks without group.",
					br.upe.dsc.mphyscas.core.view.EViewCorrectnessState.ERROR);
		} else if (this.existGroupsWithoutVectorType()) {
			this.view
					.setErrorMessage(
							"Exist one or more groups without vector type.",
							br.upe.dsc.mphyscas.core.view.EViewCorrectnessState.ERROR);
		} else if (this.existGroupsWithoutMatrixType()) {
			this.view
					.setErrorMessage(
							"Exist one or more groups without matrix type.",
							br.upe.dsc.mphyscas.core.view.EViewCorrectnessState.ERROR);
		} else if (this.existGroupsWithoutGlobalStates()) {
			this.view
					.setErrorMessage(
							"Exist one or more groups without global states.",
							br.upe.dsc.mphyscas.core.view.EViewCorrectnessState.ERROR);
		} else if (this.existGroupsWithoutMethods()) {
			this.view.setErrorMessage(
					"Exist one or more groups without methods.",
					EViewCorrectnessState.INCOMPLETE);
		} else if (this.existGroupsWithEmptyNames()) {
			this.view.setErrorMessage(
					"Exist one or more groups with empty name.",
					EViewCorrectnessState.INCOMPLETE);
		} else if (this.existGroupsWithSameName()) {
			this.view.setErrorMessage(
					"Exist more than one group with the same name.",
					br.upe.dsc.mphyscas.core.view.EViewCorrectnessState.INCOMPLETE);
		} else {
			// An empty message with CORRECT clears any earlier error.
			this.view.setErrorMessage("",
					br.upe.dsc.mphyscas.core.view.EViewCorrectnessState.CORRECT);
		}
	}

	private boolean existBlockWithoutGroup() {
		for (Integer blockCode : this.viewData.getBlockGroups().keySet()) {
			// A block that is a key in the map but has an empty group collection counts as a block
			// without a group.
			if (this.viewData.getBlockGroups().get(blockCode).isEmpty()) {
				return true;
			}
		}

		return false;
	}

	private boolean existGroupsWithoutVectorType() {
		for (String[] group : this.viewData.getGroups().values()) {
			// An empty string in slot 2 means no vector type was chosen.
			if (group[2].equals("")) {
				return true;
			}
		}
		return false;
	}

	private boolean existGroupsWithoutMatrixType() {
		for (String[] group : this.viewData.getGroups().values()) {
			// An empty string in slot 3 means no matrix type was chosen.
			if (group[3].equals("")) {
				return true;
			}
		}
		return false;
	}

	private boolean existGroupsWithoutGlobalStates() {
		for (Integer blockId : this.viewData.getBlockGroupStates().keySet()) {
			for (Integer groupId : this.viewData.getBlockGroupStates().get(
					blockId).keySet()) {
				if (this.viewData.getBlockGroupStates().get(blockId).get(
						groupId).isEmpty()) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean existGroupsWithoutMethods() {
		for (Integer blockId : this.viewData.getBlockGroupMethods()
				.keySet()) {
			for (Integer groupId : this.viewData.getBlockGroupMethods().get(
					blockId).keySet()) {
				if (this.viewData.getBlockGroupMethods().get(blockId).get(
						groupId).isEmpty()) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean existGroupsWithEmptyNames() {
		for (String[] group : this.viewData.getGroups().values()) {
			// The name is compared without trimming, so a name of only blanks passes this check.
			if (group[0].equals("")) {
				return true;
			}
		}

		return false;
	}

	private boolean existGroupsWithSameName() {
		Map<Integer, String[]> groupsMap = this.viewData.getGroups();
		List<Integer> keys = new LinkedList<Integer>(groupsMap.keySet());

		for (int j = 0; j < keys.size(); j++) {
			Integer key = keys.get(j);
			for (int i = j + 1; i < keys.size(); i++) {
				if (groupsMap.get(key)[0].trim().equals(
								groupsMap.get(keys.get(i))[0].trim())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Runs when the global states change. Every state that is no longer global is removed from
	 * each group in viewData and from the matching Group in the builder data.
	 */
	private void updateStates() {
		List<State> structureStates = BuilderData.getInstance()
				.getGlobalStates();

		for (Integer blockId : this.viewData.getBlockGroupStates().keySet()) {
			for (Integer groupId : this.viewData.getBlockGroupStates().get(
					blockId).keySet()) {
				List<State> groupStates = this.viewData
						.getBlockGroupStates().get(blockId).get(groupId);

				// States are collected first and removed afterwards. Removing from groupStates
				// while looping over it would throw ConcurrentModificationException.
				List<State> groupStatesToRemove = new LinkedList<State>();
				for (State state : groupStates) {
					if (!structureStates.contains(state)) {
						groupStatesToRemove.add(state);
					}
				}

				for (State stateToRemove : groupStatesToRemove) {
					groupStates.remove(stateToRemove);

					Group group = BuilderData.getInstance().getGroup(groupId);
					group.removeGlobalState(stateToRemove.getId());
				}
			}
		}

		TreeItem groupTreeItem = this.view.getSelectedGroupTreeItem();
		// Only a tree item with a parent is a group, because top-level items are blocks. Its edit
		// panel is refilled so that removed states disappear from it.
		if (groupTreeItem != null && groupTreeItem.getParentItem() != null) {
			int groupId = Util.getCodeFromString(groupTreeItem.getText());
			int blockId = Util.getCodeFromString(groupTreeItem
					.getParentItem().getText());

			this.fillEditGroup(blockId, groupId);
		}

		// The current state is set again so that whatever setState does for it runs after the
		// panel is refilled.
		this.view.setState(this.view.getState());
		
		BuilderData.getInstance().modifyViewState("Create Groups", GroupsViewPolicy.isViewCorrect());
	}

	private void updateBlocks() {
		// This only renames block items that are already in the tree. It adds or removes none.
		for (Block block : BuilderData.getInstance().getBlocks()) {
			this.view.updateNameOfItem(this.view.BLOCK_LEVEL, block
					.getId(), block.getName());
		}
	}

	public void removeController(String id) {
		mainController.removeController(id);
	}

	public void perspectiveActivated(IWorkbenchPage page,
			IPerspectiveDescriptor perspective) {
		// Coming back to the builder turns READ_ONLY into SAVED. Any other state is kept.
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if (this.view.getState().equals(
					EViewState.READ_ONLY)) {
				this.view.setState(br.upe.dsc.mphyscas.core.view.EViewState.SAVED);
			}
		} else if ("MPhyScas.core.perspective.simulatorPerspective"
				.equals(perspective.getId())) {
			// Unsaved changes are prompted for before the view becomes READ_ONLY. The view is
			// read-only in the simulator whether or not anything was modified.
			if (this.view.getState().equals(
					EViewState.MODIFIED)) {
				view.promptToSaveOnClose();
			}
			this.view.setState(EViewState.READ_ONLY);
		}
	}

	public void perspectiveChanged(IWorkbenchPage page,
			IPerspectiveDescriptor perspective, String changeId) {
		// The logic is the same as in perspectiveActivated, so the two methods must be kept alike.
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if (this.view.getState().equals(
					EViewState.READ_ONLY)) {
				this.view.setState(br.upe.dsc.mphyscas.core.view.EViewState.SAVED);
			}
		} else if ("MPhyScas.core.perspective.simulatorPerspective"
				.equals(perspective.getId())) {
			if (this.view.getState().equals(
					EViewState.MODIFIED)) {
				view.promptToSaveOnClose();
			}
			this.view.setState(EViewState.READ_ONLY);
		}
	}
}
