package br.upe.dsc.mphyscas.builder.controller;

import br.upe.dsc.mphyscas.builder.command.SavePhenomenonStateDataCommand;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.builder.view.PhenomenonStateView;
import br.upe.dsc.mphyscas.builder.view.command.AddPhenomenonStateViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.MoveStateViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemovePhenomenonStateViewCommand;
import br.upe.dsc.mphyscas.builder.view.data.PhenomenonStateViewData;
import br.upe.dsc.mphyscas.builder.view.policy.PhenomenonStateViewPolicy;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.rcp.perspective.BuilderPerspective;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Controller of the Phenomenon-State Relation view.
 * 
 */
public class PhenomenonStateViewController implements IController, IPerspectiveListener {

	/** The main controller. */
	private MainController mainController;

	/** The phenomenon-state relation view. */
	private PhenomenonStateView view;

	/** The old state of the view. */
	private EViewState oldViewState = EViewState.RESETED;

	/** 
	 * The phenomenon-state relation view data. This is the object to operate for
	 * maintaining data from the phenomenon-state relation view.
	 */
	private PhenomenonStateViewData viewData;

	/** The builder data listener. */
	private IBuilderDataListener controllerListener;
	
	/**
	 * Instantiates a new phenomenon-state relation view controller.
	 * 
	 * @param controller
	 *            the main controller
	 */
	public PhenomenonStateViewController(MainController controller) {
		super();

		mainController = controller;
		// The controller is registered under this key; removeController must receive the same
		// string to unregister it.
		mainController.putController("MPhyScas.builder.view.phenomenonState", this);
		viewData = new PhenomenonStateViewData();
		
		// Every callback writes to this.view, so setView must be called before BuilderData fires
		// any change event.
		this.controllerListener = new BuilderDataAdapter() {
			@Override
			public void handleBlocksChanged() {
				updateBlocks();
			}
			
			@Override
			public void handleGlobalStatesChanged() {
				// true selects global states and false selects local ones; the two change events
				// share one method.
				updateStates(true);
			}
			
			@Override
			public void handleGroupsChanged() {
				updateGroups();
			}
			
			@Override
			public void handleLocalStatesChanged() {
				updateStates(false);
			}
			
			@Override
			public void handlePhenomenaChanged() {
				resetView();
				viewData = new PhenomenonStateViewData();
				fillView();
				updatePhenomena();
				verifyViewDataCorrectness();
			}
		};
		
		// Registered once per instance, so each new controller adds another listener to
		// BuilderData.
		BuilderData.getInstance().getListenerSupport().registerListener(this.controllerListener);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(this);
	}

	/**
	 * Fill the set states with the information in view data and put it in the
	 * view.
	 * 
	 * @param blockID
	 *            the block ID
	 * @param groupID
	 *            the group ID
	 * @param phenomenonID
	 *            the phenomenon ID
	 */
	public void fillSetStates(int blockID, int groupID, int phenomenonID) {
		// Lists the group's states that are not yet related to the phenomenon, so the table and
		// the tree never show the same state for one phenomenon.
		List<String[]> statesStr = new LinkedList<String[]>();
		//1 - Get all states of the group from the builder data
		Collection<State> states = BuilderData.getInstance().getGroup(groupID).getStates();

		//2 - Leave out the states already related to the phenomenon in view data
		List<State> contributingStates = viewData.getPhenomenonStateRelations().get(blockID).get(groupID).get(phenomenonID);

		for (State state : states) {
			// Membership uses State.equals, so a state counts as related only if an equal object
			// is in the phenomenon's list.
			if (!contributingStates.contains(state)) {
				String[] str;
				
				if (state.isGlobal()) {
					str = new String[] { 
							Integer.toString(state.getId()), 
							state.getName(),
							state.getType().toString(), 
							"GLOBAL"};
				}
				else {
					str = new String[] { 
							Integer.toString(state.getId()), 
							state.getName(),
							state.getType().toString(), 
						"LOCAL"};
				}

				statesStr.add(str);
			}
		}
		
		// 3 - Put the new set on view        
		view.drawSetStates(statesStr);
	}

	/**
	 * Add a selected global state.
	 * 
	 * @param blockID
	 *            the block ID
	 * @param groupID
	 *            the group ID
	 * @param phenomenonID
	 *            the phenomenon ID
	 * @param globalStateID
	 *            the global state ID
	 */
	public void addSelectedGlobalState(int blockID, int groupID, int phenomenonID, int globalStateID) {
		//1 - Add the state index in the positions list
		//2 - Put the state in the position index on view (add on view data columns and table)
		AddPhenomenonStateViewCommand command = new AddPhenomenonStateViewCommand(
			this.viewData, blockID, groupID, phenomenonID, globalStateID, true);  
		// The view data is changed first; the tree item and table removal then mirror it, matching
		// the filter in fillSetStates.
		command.execute();
		// The " (G)" suffix matches the labels that fillView builds, so items look the same
		// whether they were added or reloaded.
		this.view.addItem(this.view.STATE_LEVEL, globalStateID, BuilderData.getInstance().getGlobalState(globalStateID).getName()+" (G)", phenomenonID);
		this.view.removeStatesTableItem(globalStateID, true);
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Removes a selected global state.
	 * 
	 * @param blockID
	 *            the block ID
	 * @param groupID
	 *            the group ID
	 * @param phenomenonID
	 *            the phenomenon ID
	 * @param globalStateID
	 *            the global state ID
	 */
	public void removeSelectedGlobalState(int blockID, int groupID, int phenomenonID, int globalStateID) {
		//1 - No relations/parameters to do something
		if (PhenomenonStateViewPolicy.safeToRemovePhenomenonStateRelation(phenomenonID, globalStateID, true)) {
			//2 - Call appropriated <RemovePhenomenonStateViewCommand>
			RemovePhenomenonStateViewCommand command = new RemovePhenomenonStateViewCommand(
				this.viewData, blockID, groupID, phenomenonID, globalStateID, true);

			command.execute();
			//3 - Put this item at the last position on view (remove from columns and add on table)
			State globalState = BuilderData.getInstance().getGlobalState(globalStateID);
			this.view.removeItem(this.view.STATE_LEVEL, globalStateID, phenomenonID);
			// The "GLOBAL" tag matches the fourth column that fillSetStates produces for global
			// states.
			this.view.addStatesTableItem(globalStateID, globalState.getName(), globalState.getType().toString(), "GLOBAL");
			view.setState(EViewState.MODIFIED);
		}
		else {
			// Notify the fact to the user
			view.openUnsafeDialog(PhenomenonStateViewPolicy.getUnsafePhenomenonStateRelationRemoveMsg().toString());  
		}
	}

	/**
	 * Add a selected local state.
	 * 
	 * @param blockID
	 *            the block ID
	 * @param groupID
	 *            the group ID
	 * @param phenomenonID
	 *            the phenomenon ID
	 * @param localStateID
	 *            the local state ID
	 */
	public void addSelectedLocalState(int blockID, int groupID, int phenomenonID, int localStateID) {
		//1 - Add the state index in the positions list
		//2 - Put the state in the position index on view (add on view data columns and table)
		AddPhenomenonStateViewCommand command = new AddPhenomenonStateViewCommand(
			this.viewData, blockID, groupID, phenomenonID, localStateID, false);
		// The view data is changed first; the tree item and table removal then mirror it, matching
		// the filter in fillSetStates.
		command.execute();
		// The " (L)" suffix matches the labels that fillView builds for local states.
		this.view.addItem(this.view.STATE_LEVEL, localStateID, BuilderData.getInstance().getLocalState(localStateID).getName()+" (L)", phenomenonID);
		this.view.removeStatesTableItem(localStateID, false);
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Removes a selected local state.
	 * 
	 * @param blockID
	 *            the block ID
	 * @param groupID
	 *            the group ID
	 * @param phenomenonID
	 *            the phenomenon ID
	 * @param localStateID
	 *            the local state ID
	 */
	public void removeSelectedLocalState(int blockID, int groupID, int phenomenonID, int localStateID) {
		//1 - No relations/parameters to do something
		if (PhenomenonStateViewPolicy.safeToRemovePhenomenonStateRelation(phenomenonID, localStateID, false)) {
			//2 - Call appropriated <RemovePhenomenonStateViewCommand>
			RemovePhenomenonStateViewCommand command = new RemovePhenomenonStateViewCommand(
			this.viewData, blockID, groupID, phenomenonID, localStateID, false);

			command.execute();
			//3 - Put this item at the last position on view (remove from columns and add on table)
			State localState = BuilderData.getInstance().getLocalState(localStateID);
			this.view.removeItem(this.view.STATE_LEVEL, localStateID, phenomenonID);
			// The "LOCAL" tag matches the fourth column that fillSetStates produces for local
			// states.
			this.view.addStatesTableItem(localStateID, localState.getName(), localState.getType().toString(), "LOCAL");
			view.setState(EViewState.MODIFIED);
		}
		else {
			// Notify the fact to the user
			view.openUnsafeDialog(PhenomenonStateViewPolicy.getUnsafePhenomenonStateRelationRemoveMsg().toString());
		}
	}

	/**
	 * Move state's position.
	 * 
	 * @param blockID
	 *            the block ID
	 * @param groupID
	 *            the group ID
	 * @param phenomenonID
	 *            the phenomenon ID
	 * @param stateID
	 *            the state ID
	 * @param isGlobal
	 *            the is global
	 * @param up
	 *            move up?
	 * @param index
	 *            the index
	 */
	public void moveStatePosition(int blockID, int groupID, int phenomenonID, int stateID, boolean isGlobal, boolean up, int index) {
		//1 - Get the state with the given ID from the builder data
		State state;;
		if (isGlobal) {
			state = BuilderData.getInstance().getGlobalState(stateID);
		} else {
			state = BuilderData.getInstance().getLocalState(stateID);
		}
		//2 - Call appropriated <MoveStateViewCommand>  
		MoveStateViewCommand command = new MoveStateViewCommand(this.viewData, blockID, groupID, phenomenonID, state, up);
		// The command moves the state object and the view moves the item at index; both use the
		// same direction flag so the tree keeps the view data's order.
		command.execute();
		//3 - Put this item on appropriated position on view
		this.view.changePositions(blockID, groupID, phenomenonID, index, up);
		view.setState(EViewState.MODIFIED);
	}
	
	/**
	 * Fill contributing phenomena. A state contributes to a phenomenon in some
	 * situation, and this situation is specified in the contribution of the
	 * phenomenon on block, group and state at this block.
	 * 
	 * @param blockID
	 *            the block ID
	 * @param groupID
	 *            the group ID
	 * @param stateID
	 *            the state ID
	 * @param isGlobal
	 *            the is global
	 */
	public void fillContributingPhenomena(int blockID, int groupID, int stateID, boolean isGlobal) {
		List<String> contributingPhenomena = new LinkedList<String>();

		// Assumes the block and the group already have entries in the view data.
		Map<Integer, List<State>> states = this.viewData.getPhenomenonStateRelations().get(blockID).get(groupID);
		if (isGlobal) {
			//1 - States have IDs relative to phenomenon fields?
			//2 - Create a list with strings identifying only phenomena that contribute with this state in this config
			for (Integer phenomenonID : states.keySet()) {
				List<State> phenomenonStates = states.get(phenomenonID);
				// Compared by State.equals against the current global state with this ID, so only
				// phenomena whose list holds an equal state are listed.
				if (phenomenonStates.contains(BuilderData.getInstance().getGlobalState(stateID))) {
					PhenomenonData phenomenon = BuilderData.getInstance().getPhenomenonData(phenomenonID);
					contributingPhenomena.add(Util.createStringFromNameAndCode(phenomenonID, phenomenon.getPhenomenonConfiguration().getCompleteName()));
				}
			}
		}
		else {
			//1 - States have IDs relative to phenomenon fields?
			//2 - Create a list with strings identifying only phenomena that contribute the state with this config
			for (Integer phenomenonID : states.keySet()) {
				List<State> phenomenonStates = states.get(phenomenonID);
				if (phenomenonStates.contains(BuilderData.getInstance().getLocalState(stateID))) {
					PhenomenonData phenomenon = BuilderData.getInstance().getPhenomenonData(phenomenonID);
					contributingPhenomena.add(Util.createStringFromNameAndCode(phenomenonID, phenomenon.getPhenomenonConfiguration().getCompleteName()));
				}
			}
		}

		//3 - Put the new list in the widget    
		this.view.drawContributingPhenomena(contributingPhenomena);
	}
	
	
	

	/* (non-Javadoc)
	 * @see br.upe.dsc.mphyscas.core.controller.IController#cancelData()
	 */
	public void cancelData() {
		// Discards unsaved edits by replacing the view data, then restores the state saved by
		// resetView, or RESETED if resetView never ran.
		this.viewData = new PhenomenonStateViewData();
		fillView();
		view.setState(oldViewState);
	}

	/* (non-Javadoc)
	 * @see br.upe.dsc.mphyscas.core.controller.IController#closeView()
	 */
	public boolean closeView() {
		// Only a MODIFIED view asks about saving; any other state hides the view directly.
		if (view.getState().equals(EViewState.MODIFIED)) {
			int result = Assert.showMessageBox(
					"MPhyScaS",
					"The data inserted in the Phenomenon-State Relation view is not saved. Do you want to save this data now?");

			// YES saves and then hides the view, NO hides it without saving, and CANCEL keeps it
			// open; any other result falls through and hides it unsaved.
			switch (result) {

			case SWT.YES:
				saveData();
				break;

			case SWT.NO:
				break;

			case SWT.CANCEL:
				return false;

			}
		}
		getView().getViewSite().getPage().hideView(getView());
		return true;
	}

	/* (non-Javadoc)
	 * @see br.upe.dsc.mphyscas.core.controller.IController#fillView()
	 */
	public void fillView() {
		//1 - Get the list of blocks from view data
		Map<String, Map<String, Map<String, List<String>>>> blockPhenomena = new HashMap<String, Map<String, Map<String, List<String>>>>(0);
		// HashMap keys do not keep insertion order, so blocks, groups and phenomena reach the tree
		// in no fixed order; each state list keeps the order of the view data.
		for (Integer blockID : this.viewData.getPhenomenonStateRelations().keySet()) {
			
			//3 - Create a string according the block and add to the mapping of blocks
			Block block = BuilderData.getInstance().getBlock(blockID);
			String blockStr = Util.createStringFromNameAndCode(blockID, block.getName());
			
			//2 - From each block, get all groups
			Map<String, Map<String, List<String>>> groups = new HashMap<String, Map<String, List<String>>>(0);
			for (Integer groupID : this.viewData.getPhenomenonStateRelations().get(blockID).keySet()) { 
				
				//4 - Create a string according the group and add to the mapping of groups in the block
				Group group = BuilderData.getInstance().getGroup(groupID);
				String groupStr = Util.createStringFromNameAndCode(groupID, group.getName());
				
				//5 - From each group, get all phenomena contributions
				Map<String, List<String>> phenomena = new HashMap<String, List<String>>(0);
				for (Integer phenomenonID : this.viewData.getPhenomenonStateRelations().get(blockID).get(groupID).keySet()) {
					
					//6 - Create a string according the phenomenon and add to the mapping of phenomena in the group
					PhenomenonData phenomenonData = BuilderData.getInstance().getPhenomenonData(phenomenonID);
					// Entries are keyed by label string, so two phenomena producing the same label
					// in one group would overwrite each other.
					String phenomenonStr = Util.createStringFromNameAndCode(phenomenonID, phenomenonData.getPhenomenonConfiguration().getCompleteName());
					
					//7 - Create a list to add every state related to this phenomenon, at the map state in phenomenon data
					List<String> states = new LinkedList<String>();

					for (int i = 0; i < this.viewData.getPhenomenonStateRelations().get(blockID).get(groupID).get(phenomenonID).size(); i++) {
						State state = this.viewData.getPhenomenonStateRelations().get(blockID).get(groupID).get(phenomenonID).get(i);
						
						if (state.isGlobal()) {
							String globalStateStr = Util.createStringFromNameAndCode(state.getId(), state.getName())+" (G)";
							states.add(globalStateStr);
						}
						else {
							String localStateStr = Util.createStringFromNameAndCode(state.getId(), state.getName())+" (L)";
							states.add(localStateStr);
						}
					}
					
					//8 - Add this list at the phenomena map in a group
					phenomena.put(phenomenonStr, states);
				}
				
				//9 - Add this map in the groups map in a block
				groups.put(groupStr, phenomena);
			}
			
			//10 - Add this map in the mapping of blocks with phenomena and contributing states
			blockPhenomena.put(blockStr, groups);
		}
		
		//11 - Fill up the view tree at every item of the phenomenon-state map
		this.view.fillPhenomenaTree(blockPhenomena);
	}

	/* (non-Javadoc)
	 * @see br.upe.dsc.mphyscas.core.controller.IController#getView()
	 */
	public ViewPart getView() {
		return view;
	}

	/* (non-Javadoc)
	 * @see br.upe.dsc.mphyscas.core.controller.IController#liberateResources()
	 */
	public void liberateResources() {
		BuilderData.getInstance().getListenerSupport().removeListener(controllerListener);
		getView().getSite().getWorkbenchWindow().removePerspectiveListener(this);
	}

	/* (non-Javadoc)
	 * @see br.upe.dsc.mphyscas.core.controller.IController#resetView()
	 */
	public void resetView() {
		// Records the current state before the reset so cancelData can put it back.
		oldViewState = view.getState();
		view.setState(EViewState.RESETED);
	}

	/* (non-Javadoc)
	 * @see br.upe.dsc.mphyscas.core.controller.IController#saveData()
	 */
	public void saveData() {
		//1 - save data on builder data: Execute the command only passing the view data
		SavePhenomenonStateDataCommand command = new SavePhenomenonStateDataCommand(this.viewData);
		// Goes through the main controller rather than calling execute directly, unlike the
		// view-level commands above.
		mainController.handleCommand(command);
		
		//2 - create a new view data, and clear the map with changes!
		this.viewData = new PhenomenonStateViewData();
		
		view.setState(EViewState.SAVED);
		// Reports the policy's correctness result to BuilderData under this view's name after
		// every save.
		BuilderData.getInstance().modifyViewState("Phenomenon-State Relation", PhenomenonStateViewPolicy.isViewCorrect());
	}

	/* (non-Javadoc)
	 * @see br.upe.dsc.mphyscas.core.controller.IController#setView(org.eclipse.ui.part.ViewPart)
	 */
	public void setView(ViewPart view) {
		// Throws ClassCastException if given any other ViewPart type.
		this.view = (PhenomenonStateView) view;
	}

	/* (non-Javadoc)
	 * @see br.upe.dsc.mphyscas.core.controller.IController#verifyViewDataCorrectness()
	 */
	public void verifyViewDataCorrectness() {
		// The checks run in order and the first match wins, so any ERROR condition hides the
		// INCOMPLETE one below.
		if (existPhenomenonWithoutStates()) {
			this.view.setErrorMessage("Exist one or more phenomena without states.", EViewCorrectnessState.ERROR);
		}
		else if (existGroupsWithoutPhenomenon()) {
			this.view.setErrorMessage("There are groups without phenomena. All phenomenon-state relations can not be created.", EViewCorrectnessState.ERROR);
		}
		else if (existBlockWithoutGroups()) {
			this.view.setErrorMessage("There are blocks without groups. All phenomenon-state relations can not be created.", EViewCorrectnessState.ERROR);
		}
		else if (existStatesNotRelatedToPhenomena()) {
			this.view.setErrorMessage("There are states not related to phenomena.", EViewCorrectnessState.INCOMPLETE);
		}
		else {
			// An empty message with CORRECT is the only outcome when no check matches.
			this.view.setErrorMessage("", EViewCorrectnessState.CORRECT);
		}
	}

	/**
	 * Verify if exists a phenomenon without states.
	 * 
	 * @return true if exists a phenomenon without states.
	 */
	private boolean existPhenomenonWithoutStates() {
		for (Integer blockID : this.viewData.getPhenomenonStateRelations().keySet()) {
			for (Integer groupID : this.viewData.getPhenomenonStateRelations().get(blockID).keySet()) {
				for (Integer phenomenonID : this.viewData.getPhenomenonStateRelations().get(blockID).get(groupID).keySet()) {
					// Search for a phenomenon with empty state list
					if (this.viewData.getPhenomenonStateRelations().get(blockID).get(groupID).get(phenomenonID).isEmpty()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Verify if exist groups without phenomena.
	 * 
	 * @return true if exist groups without phenomena.
	 */
	private boolean existGroupsWithoutPhenomenon() {
		for (Integer blockID : this.viewData.getPhenomenonStateRelations().keySet()) {
			for (Integer groupID : this.viewData.getPhenomenonStateRelations().get(blockID).keySet()) {
				// Search for a group with empty phenomenon list
				if (this.viewData.getPhenomenonStateRelations().get(blockID).get(groupID).isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Verify if exist blocks without groups.
	 * 
	 * @return true if exist blocks without groups.
	 */
	private boolean existBlockWithoutGroups() {
		// Search for a block with empty group list
		for (Integer blockID : this.viewData.getPhenomenonStateRelations().keySet()) {
			if (this.viewData.getPhenomenonStateRelations().get(blockID).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Verify if exist states not related with phenomena.
	 * 
	 * @return true if exist states not related with phenomena.
	 */
	private boolean existStatesNotRelatedToPhenomena() {
		// Make a variable with the union of all states necessary for existing phenomena
		List<State> statesList = new LinkedList<State>();
		// Collects every related state in a list; duplicates are harmless because the list is only
		// used for contains.
		for (Integer blockID : this.viewData.getPhenomenonStateRelations().keySet()) {
			for (Integer groupID : this.viewData.getPhenomenonStateRelations().get(blockID).keySet()) {
				for (Integer phenomenonID : this.viewData.getPhenomenonStateRelations().get(blockID).get(groupID).keySet()) {
					statesList.addAll(this.viewData.getPhenomenonStateRelations().get(blockID).get(groupID).get(phenomenonID));
				}
			}

		}       
		// Search for a state does not necessary for existing phenomena
		for (State state : BuilderData.getInstance().getStates()) {
			if (!statesList.contains(state)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Update the groups. This method is called every time the event
	 * <code>BuilderData.handleGroupsChanged()</code> occurs. The goal is keep the
	 * view synchronized with the model.
	 */
	@SuppressWarnings("boxing")
	private void updateGroups() {
		// Get the old groups in the view!
		//2 - since view will be modified, keep id's of old and new groups in a variable and compare with 
		Map<Integer, List<Integer>> groupsToRemoveIds = new HashMap<Integer, List<Integer>>(0);
		for (Integer blockID : this.viewData.getPhenomenonStateRelations().keySet()) {
			List<Integer> groupIds = new LinkedList<Integer>();
			for (Integer groupID : this.viewData.getPhenomenonStateRelations().get(blockID).keySet()) {
				//3 - for every group id in old groups, check if exist in current groups. If not,remove
				if (BuilderData.getInstance().getGroup(groupID) == null) {
					groupIds.add(groupID);
				}
				else {
					//Update the name if not previously removed
					this.view.updateNameOfItem(this.view.GROUP_LEVEL, groupID, BuilderData.getInstance().getGroup(groupID).getName(), false);
				}
			}
			groupsToRemoveIds.put(blockID, groupIds);
		}
		
		// Groups are removed in a second pass so the key set iterated above is not modified during
		// iteration.
		for (Integer blockID : groupsToRemoveIds.keySet()) {
			for (Integer groupID : groupsToRemoveIds.get(blockID)) {
				this.viewData.getPhenomenonStateRelations().get(blockID).remove(groupID);
				this.view.removeItem(this.view.GROUP_LEVEL, groupID, -1);
			}
		}
		
		//4 - For every new group, check if it was contained in the old groups. If not, add
		for (Block block : BuilderData.getInstance().getBlocks()) {
			for (Group group : block.getGroups()) {
				// Assumes every block in BuilderData already has an entry in the view data; this
				// method adds groups but never blocks, so an unknown block ID throws a
				// NullPointerException here.
				if (!this.viewData.getPhenomenonStateRelations().get(block.getId()).containsKey(group.getId())) {
					// A new group starts with no phenomena, so existGroupsWithoutPhenomenon
					// reports an error until updatePhenomena fills it.
					this.viewData.getPhenomenonStateRelations().get(block.getId()).put(group.getId(),new HashMap<Integer, List<State>>(0));
					this.view.addItem(this.view.GROUP_LEVEL, group.getId(), group.getName(), block.getId());
				}
			}
		}
	    // Re-syncs global states after the group change; this also refreshes the available-states
	    // table if a phenomenon item is selected.
	    updateStates(true);
	    
		/* Make the tree viewer verify if changes it should do:
		 * 1 - refresh() method does not works in recursive mode, and removes
		 * 	   checks
		 * 2 - Activate the listener and just call it again
		 * 3 - Explicitly modify states in tree, always verify if it modified, 
		 * 	   and segment what changed                                
		 */         
		view.setState(view.getState());
		BuilderData.getInstance().modifyViewState("Phenomenon-State Relation", PhenomenonStateViewPolicy.isViewCorrect());
	}

	/**
	 * Update the phenomena. This method is called every time the event
	 * <code>BuilderData.handlePhenomenaChanged()</code> occurs. The goal is keep
	 * the view synchronized with the model.
	 */
	@SuppressWarnings("boxing")
	private void updatePhenomena() {
		//Compare the two lists: one with old inserted phenomena and the other with new inserted phenomena
		//1 - Get the old phenomena in the view!
		//2 - Build a list from all phenomena in all groups 
		Map<Integer, Map<Integer, List<Integer>>> phenomenaToRemoveIds = new HashMap<Integer, Map<Integer,List<Integer>>>(0);
		for (Integer blockID : this.viewData.getPhenomenonStateRelations().keySet()) {
			Map<Integer, List<Integer>> groupMap = new HashMap<Integer, List<Integer>>(0);
			for (Integer groupID : this.viewData.getPhenomenonStateRelations().get(blockID).keySet()) {
				List<Integer> phenomenonIDs = new LinkedList<Integer>();
				for (Integer phenomenonID : this.viewData.getPhenomenonStateRelations().get(blockID).get(groupID).keySet()) {
					//3 - for every phenomena id in old phenomena, check if exist in current phenomena. If not,remove
					if (BuilderData.getInstance().getPhenomenonData(phenomenonID) == null) {
						phenomenonIDs.add(phenomenonID);
					}
					else {
						//Update the name if not previously removed
						this.view.updateNameOfItem(this.view.PHENOMENON_LEVEL, phenomenonID, BuilderData.getInstance().getPhenomenonData(phenomenonID).getPhenomenonConfiguration().getCompleteName(), false);
					}
				}
				groupMap.put(groupID, phenomenonIDs);
			}
			phenomenaToRemoveIds.put(blockID, groupMap);
		}
		
		// Phenomena are removed in a second pass so the maps iterated above are not modified
		// during iteration.
		for (Integer blockID : phenomenaToRemoveIds.keySet()) {
			for (Integer groupID : phenomenaToRemoveIds.get(blockID).keySet()) {
				for (Integer phenomenonID : phenomenaToRemoveIds.get(blockID).get(groupID)) {
					this.viewData.getPhenomenonStateRelations().get(blockID).get(groupID).remove(phenomenonID);
					this.view.removeItem(this.view.PHENOMENON_LEVEL, phenomenonID, -1);
				}
			}
		}
		
		//4 - For every new phenomenon, check if it was contained in the old phenomena. If not, add
		for (Block block : BuilderData.getInstance().getBlocks()) {
			for (Group group : block.getGroups()) {
				for (PhenomenonData phenomenonData : group.getPhenomena()) {
					// The configuration ID is the key used in the view data and in
					// getPhenomenonData lookups elsewhere in this class.
					int id = phenomenonData.getPhenomenonConfiguration().getId();
					// Assumes the block and the group already have entries, which updateGroups
					// creates; otherwise this throws a NullPointerException.
					if (!this.viewData.getPhenomenonStateRelations().get(block.getId()).get(group.getId()).containsKey(id)) {
						// A new phenomenon starts with no states, so existPhenomenonWithoutStates
						// reports an error until states are added.
						this.viewData.getPhenomenonStateRelations().get(block.getId()).get(group.getId()).put(id,new LinkedList<State>());
						this.view.addItem(this.view.PHENOMENON_LEVEL, id, phenomenonData.getPhenomenonConfiguration().getCompleteName(), group.getId());
					}
				}
			}
		}
		
		/* Make the tree viewer verify if changes it should do:
		 * 1 - refresh() method does not works in recursive mode, and removes
		 * 	   checks
		 * 2 - Activate the listener and just call it again
		 * 3 - Explicitly modify states in tree, always verify if it modified, 
		 * 	   and segment what changed                     
		 */         
		view.setState(view.getState());
		BuilderData.getInstance().modifyViewState("Phenomenon-State Relation", PhenomenonStateViewPolicy.isViewCorrect());
	}

	/**
	 * Update the blocks. This method is called every time the event
	 * <code>BuilderData.handleBlocksChanged()</code>
	 * occurs. The goal is keep the view synchronized with the model.
	 */
	@SuppressWarnings("boxing")
	private void updateBlocks() {
		// Only renames existing block items; blocks are not added to or removed from the view data
		// here.
		for (Block block : BuilderData.getInstance().getBlocks()) {
			this.view.updateNameOfItem(this.view.BLOCK_LEVEL, block.getId(), block.getName(), false);
		}
	}

	/**
	 * Update the states. This method is called every time the event
	 * <code>BuilderData.handleGlobalStatesChanged()</code> or
	 * <code>BuilderData.handleLocalStatesChanged()</code> occurs. The goal is
	 * keep the view synchronized with the model.
	 */
	@SuppressWarnings("boxing")
	private void updateStates(boolean globalState) {
		Map<Integer, Map<Integer, Map<Integer, List<State>>>> statesToRemoveMap = new HashMap<Integer, Map<Integer,Map<Integer,List<State>>>>(0);
		for (Integer blockID : this.viewData.getPhenomenonStateRelations().keySet()) {
			Map<Integer, Map<Integer, List<State>>> groupMap = new HashMap<Integer, Map<Integer,List<State>>>(0);
			for (Integer groupID : this.viewData.getPhenomenonStateRelations().get(blockID).keySet()) {
				Map<Integer, List<State>> phenomenonConfigurationMap = new HashMap<Integer, List<State>>(0);
				for (Integer phenomenonID : this.viewData.getPhenomenonStateRelations().get(blockID).get(groupID).keySet()) {
					List<State> statesToRemoveList = new LinkedList<State>();
					for (State state : this.viewData.getPhenomenonStateRelations().get(blockID).get(groupID).get(phenomenonID)) {
						// Only states of the kind that changed are checked; states of the other
						// kind are neither renamed nor pruned on this call.
						if (globalState && state.isGlobal()) {
							//1 - Verify if there are states in builder data which is not present in view data
							//2 - Remove old states and add new ones at phenomenonStates (GLOBAL and LOBAL)
							if (!BuilderData.getInstance().getGlobalStates().contains(state)) {
								statesToRemoveList.add(state);
							}
							else {
								this.view.updateNameOfItem(this.view.STATE_LEVEL, state.getId(), state.getName(), true);
								this.view.updateNameOfTableItem(state.getId(), state.getName(), true);
							}
						}
						else if (!globalState && !state.isGlobal()) {
							if (!BuilderData.getInstance().getLocalStates().contains(state)) {
								statesToRemoveList.add(state);
							}
							else {
								this.view.updateNameOfItem(this.view.STATE_LEVEL, state.getId(), state.getName(), false);
								this.view.updateNameOfTableItem(state.getId(), state.getName(), false);
							}
						}
					}
					phenomenonConfigurationMap.put(phenomenonID, statesToRemoveList);
				}
				groupMap.put(groupID, phenomenonConfigurationMap);
			}
			statesToRemoveMap.put(blockID, groupMap);
		}
		
		// Removal runs in a second pass because removing from the state lists while iterating them
		// above would fail with a ConcurrentModificationException.
		for (Integer blockID : statesToRemoveMap.keySet()) {
			for (Integer groupID : statesToRemoveMap.get(blockID).keySet()) {
				for (Integer phenomenonID : statesToRemoveMap.get(blockID).get(groupID).keySet()) {
					for (State stateToRemove : statesToRemoveMap.get(blockID).get(groupID).get(phenomenonID)) {
						// List.remove(Object) drops only the first equal element, so a state
						// listed twice under one phenomenon would leave one copy behind.
						this.viewData.getPhenomenonStateRelations().get(blockID).get(groupID).get(phenomenonID).remove(stateToRemove);
						this.view.removeItem(this.view.STATE_LEVEL, stateToRemove.getId(), phenomenonID);
					}
				}
			}
		}
		
		TreeItem treeItem = this.view.getSelectedTreeItem();
		if (treeItem != null) {
			// Refresh the set of states only when the selected item is a phenomenon item
			if (treeItem.getParentItem() != null && treeItem.getParentItem().getParentItem() != null && treeItem.getParentItem().getParentItem().getParentItem() == null) { 
				// The IDs are parsed back from the item texts, so this relies on tree labels being
				// built with Util.createStringFromNameAndCode, as fillView does.
				int blockID = Util.getCodeFromString(treeItem.getParentItem().getParentItem().getText());
				int groupID = Util.getCodeFromString(treeItem.getParentItem().getText());
				int phenomenonID = Util.getCodeFromString(treeItem.getText());
				
				this.fillSetStates(blockID, groupID, phenomenonID); 
			}
		}

	}

	/**
	 * Removes the controller.
	 * 
	 * @param id
	 */
	public void removeController(String id) {
		mainController.removeController(id);
	}
	
	/**
	 * Switches the view between read-only and editable states according to the
	 * activated perspective.
	 * 
	 * @see IPerspectiveListener
	 */
	public void perspectiveActivated(IWorkbenchPage page,
			IPerspectiveDescriptor perspective) {
		// The builder perspective unlocks a READ_ONLY view as SAVED rather than MODIFIED, so no
		// unsaved-changes prompt follows.
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if (view.getState().equals(EViewState.READ_ONLY))
				view.setState(EViewState.SAVED);
		} else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())) {
			// Unsaved changes are offered for saving before the view is locked for the simulator
			// perspective.
			if (view.getState().equals(EViewState.MODIFIED))
				view.promptToSaveOnClose();

			view.setState(EViewState.READ_ONLY);
		}
	}

	/**
	 * Applies the same rules as perspectiveActivated, so the view state is set again on every
	 * change event of either perspective.
	 */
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
