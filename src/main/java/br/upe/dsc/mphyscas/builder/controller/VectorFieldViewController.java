/*
 * Keeps the Vector Fields view's working data in a VectorFieldsViewData: a four-level map from
 * block code to group code to phenomenon code to global-state code, ending in a three-string
 * vector value. The controller mirrors that map into the VectorFieldView tree and keeps it in step
 * with BuilderData through a listener registered in the constructor. Edits run an
 * EditVectorFieldViewCommand on the working data and mark the view MODIFIED. saveData passes the
 * data to the main controller as a SaveVectorFieldDataCommand. cancelData restores the state
 * recorded by resetView, and a perspective listener switches the view between read-only and
 * editable. setView must run before any listener callback or public method that touches the view.
 */
package br.upe.dsc.mphyscas.builder.controller;

import br.upe.dsc.mphyscas.builder.command.SaveVectorFieldDataCommand;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.builder.view.VectorFieldView;
import br.upe.dsc.mphyscas.builder.view.command.EditVectorFieldViewCommand;
import br.upe.dsc.mphyscas.builder.view.data.VectorFieldsViewData;
import br.upe.dsc.mphyscas.builder.view.policy.VectorFieldViewPolicy;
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
 * <p>
 * Controller for the Vector Fields view.
 * </p>
 */
public class VectorFieldViewController implements IController, IPerspectiveListener {

	/**  
	 * The view that is controlled by this controller.
	 */
	private VectorFieldView view;

	/**
	 * The controller that mantains all the controllers of the system.
	 */
	private MainController mainController;
	
	/**
	 * The view state before reset method be called.
	 */
	private EViewState oldViewState = EViewState.RESETED;
	
	/**
	 * Informations about the vector fields of the local states.
	 */
	private VectorFieldsViewData viewData;
	
	/**
	 * Controller's data listener.
	 */
	private IBuilderDataListener controllerListener;
	
	/**
	 * Constructor.
	 * @param mainController the controller that mantains all the controllers of the system
	 */
	public VectorFieldViewController(MainController mainController) {
		// Registers this controller under a fixed key. The data listener and the perspective
		// listener set up below are both removed again in liberateResources.
		this.mainController = mainController;
		this.mainController.putController("MPhyScas.builder.view.vectorField", this);
		viewData = new VectorFieldsViewData();
		// Each callback reads the view field, so setView has to be called before BuilderData fires
		// any change event.
		controllerListener = new BuilderDataAdapter() {
			public void handleBlocksChanged() {
				updateBlocks();
			}
			
			public void handleGroupsChanged(){
				updateGroups();
			}
			
			public void handlePhenomenaChanged(){
				updatePhenomena();
			}
			
			public void handleVectorFieldsChanged(){
				// resetView stores the current view state, so a later cancelData can restore it.
				// The edits in progress are then dropped, and the tree and error message are
				// rebuilt from fresh view data.
				resetView();
				viewData = new VectorFieldsViewData();
				fillView();
				verifyViewDataCorrectness();
			}
		};
		BuilderData.getInstance().getListenerSupport().registerListener(controllerListener);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(this);
	}
	
	/**
	 * @see br.upe.dsc.mphyscas.core.controller.IController#cancelData()
	 */
	public void cancelData() {
		// The old state code is read from the instance being discarded, before the field is
		// replaced.
		int oldStateCode = viewData.getOldStateCode();
		viewData = new VectorFieldsViewData();
		// This rewinds the view data's own state code counter so that codes handed out during the
		// cancelled edit are reused.
		VectorFieldsViewData.setNextStateCode(oldStateCode);
		// Rebuilds the tree from the fresh data. The view gets back the state saved by the last
		// resetView, or RESETED if resetView never ran.
		fillView();
		view.setState(oldViewState);
	}

	/**
	 * @see br.upe.dsc.mphyscas.core.controller.IController#closeView()
	 */
	public boolean closeView() {
		// Only a MODIFIED view prompts. YES saves and then hides the view, and CANCEL returns
		// false so the view stays open. Any other answer, such as NO, falls through and hides the
		// view without saving.
		if (view.getState().equals(EViewState.MODIFIED)){
			switch (Assert.showMessageBox("MPhyScaS", "The data inserted in the Vector Fields view is not saved. Do you want to save this data now?")) {
				case SWT.YES : 
					saveData();
					break;
				case SWT.CANCEL : return false;
			}
		}
		
		getView().getViewSite().getPage().hideView(getView());
		return true;
	}

	/**
	 * @see br.upe.dsc.mphyscas.core.controller.IController#fillView()
	 */
	public void fillView() {
		// Builds a parallel map of display labels, one level per tree level. Each label joins an
		// id or code with a name, and updatePhenomena later parses the code back out of the tree
		// text.
		Map<String, Map<String, Map<String, List<String>>>> blockStates = new HashMap<String, Map<String, Map<String,List<String>>>>(0);
		
		for (Integer blockCode : viewData.getBlockVectorFields().keySet()){
			// Every code in the view data is looked up again in BuilderData, so each label shows
			// the current name.
			Block block = BuilderData.getInstance().getBlock(blockCode);
			String blockStr = Util.createStringFromNameAndCode(block.getId(), block.getName());
			Map<String, Map<String, List<String>>> groupVectorFields = new HashMap<String, Map<String, List<String>>>(0);

			for (Integer groupCode : viewData.getBlockVectorFields().get(blockCode).keySet()){
				Group group = BuilderData.getInstance().getGroup(groupCode);
				String groupStr = Util.createStringFromNameAndCode(group.getId(), group.getName());
				Map<String, List<String>> phenomena = new HashMap<String, List<String>>();
				
				for (Integer phenomenonCode : viewData.getBlockVectorFields().get(blockCode).get(groupCode).keySet()){
					PhenomenonData phenomenonData = BuilderData.getInstance().getPhenomenonData(phenomenonCode);
					int phenomenonDataID = phenomenonData.getPhenomenonConfiguration().getId();
					String phenomenonName = phenomenonData.getPhenomenonConfiguration().getCompleteName();
					String phenomenonDataStr = Util.createStringFromNameAndCode(phenomenonDataID, phenomenonName);
					// The state labels keep the iteration order of this phenomenon's state map.
					List<String> states = new LinkedList<String>();
					
					for (Integer stateCode : viewData.getBlockVectorFields().get(blockCode).get(groupCode).get(phenomenonCode).keySet()){
						State state = BuilderData.getInstance().getGlobalState(stateCode);
						String stateName = state.getName();
						String stateStr = Util.createStringFromNameAndCode(stateCode, stateName);
						states.add(stateStr);
					}
					
					phenomena.put(phenomenonDataStr, states);
				}
				
				groupVectorFields.put(groupStr, phenomena);
			}

			blockStates.put(blockStr, groupVectorFields);
		}

		view.fillVectorFieldTree(blockStates);
	}
	
	/**
	 * Edit the values of a vector field.
	 * @param blockId the id of the block that contains the state
	 * @param groupId the id of the group that contains the state
	 * @param phenomenonId the id of the phenomenon that contains the state
	 * @param stateId the id of the state
	 * @param parameter name of the vector field parameter
	 * @param value the value of the vector field
	 */
	public void editVectorField(int blockId, int groupId, int phenomenonId, int stateId, String parameter, String value){
		// The command changes viewData in place and is not sent to the main controller. Nothing
		// reaches BuilderData until saveData.
		EditVectorFieldViewCommand command = new EditVectorFieldViewCommand(viewData, blockId, groupId, phenomenonId, stateId, parameter, value);
		command.execute();
		view.setState(EViewState.MODIFIED);
	}

	/**
	 * Fill the edit vector fields view.
	 */
	public void fillEditVectorField(int blockCode, int groupCode, int phenomenonCode, int stateCode){
		// All four codes must be present in the nested maps. Otherwise a get returns null and the
		// next chained call throws NullPointerException. The array holds three entries, and new
		// entries start as {"0", "0", "0"}.
		String[] vectorFieldStr = viewData.getBlockVectorFields().get(blockCode).get(groupCode).get(phenomenonCode).get(stateCode);
		
		view.drawEditVectorField();
		view.fillEditVectorField(vectorFieldStr[0], vectorFieldStr[1], vectorFieldStr[2]);
	}
	
	/**
	 * @see br.upe.dsc.mphyscas.core.controller.IController#liberateResources()
	 */
	public void liberateResources() {
		// Goes through getView(), so the view must still be set when this runs.
		BuilderData.getInstance().getListenerSupport().removeListener(controllerListener);
		getView().getSite().getWorkbenchWindow().removePerspectiveListener(this);
	}
	
	/**
	 * @see br.upe.dsc.mphyscas.core.controller.IController#resetView()
	 */
	public void resetView() {
		// Records the state that cancelData puts back.
		oldViewState = view.getState();
		view.setState(EViewState.RESETED);
	}

	/**
	 * @see br.upe.dsc.mphyscas.core.controller.IController#getView()
	 */
	public ViewPart getView() {
		return this.view;
	}
	
	/**
	 * @see br.upe.dsc.mphyscas.core.controller.IController#setView(org.eclipse.ui.part.ViewPart)
	 */
	public void setView(ViewPart view) {
		// A ViewPart that is not a VectorFieldView makes this cast throw ClassCastException.
		this.view = (VectorFieldView) view;
	}
	
	/**
	 * @see br.upe.dsc.mphyscas.core.controller.IController#saveData()
	 */
	public void saveData() {
		// The working data goes to the main controller as a command and is then replaced, so later
		// edits start from empty view data. The policy's correctness result is reported to
		// BuilderData under the view's name.
		SaveVectorFieldDataCommand command = new SaveVectorFieldDataCommand(viewData);
		mainController.handleCommand(command);
		viewData = new VectorFieldsViewData();
		view.setState(EViewState.SAVED);
		BuilderData.getInstance().modifyViewState("Vector Fields", VectorFieldViewPolicy.isViewCorrect());
	}

	/**
	 * @see br.upe.dsc.mphyscas.core.controller.IController#verifyViewDataCorrectness()
	 */
	public void verifyViewDataCorrectness() {
		// The checks run in a fixed priority order and only the first failure is shown. For
		// example, with a block that has no groups and a group that has no phenomenon, but no
		// empty phenomenon, the group message appears.
		if (existPhenomenaWithoutStates()) {
			view.setErrorMessage("Exist one or more phenomena without global states. All vector fields cannot be created.", EViewCorrectnessState.ERROR);
		} else if (existGroupsWithoutPhenomenon()) {
			view.setErrorMessage("Exist one or more groups without phenomenon.", EViewCorrectnessState.ERROR);
		} else if (existBlocksWithoutGroups()) {
			view.setErrorMessage("Exist one or more blocks without groups.", EViewCorrectnessState.ERROR);
		} else {
			// An empty message with CORRECT clears any earlier error.
			view.setErrorMessage("", EViewCorrectnessState.CORRECT);
		}
	}
	
	/**
	 * Verify the existence of phenomena without global states.
	 * @return true, if it happens
	 */
	private boolean existPhenomenaWithoutStates() {
		// Returns at the first phenomenon whose state map is empty. Empty view data yields false.
		for (Integer blockId : viewData.getBlockVectorFields().keySet()){
			for (Integer groupId : viewData.getBlockVectorFields().get(blockId).keySet()){
				for (Integer phenomenonConfigurationId : viewData.getBlockVectorFields().get(blockId).get(groupId).keySet()){
					if (viewData.getBlockVectorFields().get(blockId).get(groupId).get(phenomenonConfigurationId).isEmpty()) {
						return true;
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * Verify the existence of groups without phenomena.
	 * @return true, if it happens
	 */
	private boolean existGroupsWithoutPhenomenon() {
		// True as soon as any group's phenomenon map is empty.
		for (Integer blockId : viewData.getBlockVectorFields().keySet()){
			for (Integer groupId : viewData.getBlockVectorFields().get(blockId).keySet()){
				if (viewData.getBlockVectorFields().get(blockId).get(groupId).isEmpty()) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Verify the existence of blocks without groups.
	 * @return true, if it happens
	 */
	private boolean existBlocksWithoutGroups() {
		// True as soon as any block's group map is empty.
		for (Integer blockId : viewData.getBlockVectorFields().keySet()){
			if (viewData.getBlockVectorFields().get(blockId).isEmpty()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Removes the controller with the given id from the main controller.
	 * @param id the id of the controller
	 */
	public void removeController(String id){
		// Delegates to the main controller, which keeps the registry filled in by the constructor.
		mainController.removeController(id);
	}
	
	/**
	 * Refreshes the names of the blocks shown in the tree.
	 */
	private void updateBlocks() {
		// Only renames tree items. It walks every block in BuilderData and never adds or removes
		// block entries in the view data.
		List<Block> blocks = BuilderData.getInstance().getBlocks();
		
		for (Block block : blocks){
			view.updateNameOfItem(view.BLOCK_LEVEL, block.getId(), block.getName());
		}
	}
	
	/**
	 * Synchronizes the groups of the view data and the tree with the builder data.
	 */
	private void updateGroups() {
		// Works in three passes. It first collects the groups that no longer exist, then removes
		// them, and finally adds new ones. Removing while iterating keySet would throw
		// ConcurrentModificationException.
		Map<Integer, List<Integer>> groupsToRemoveIds = new HashMap<Integer, List<Integer>>(0);
		
		for (Integer blockId : viewData.getBlockVectorFields().keySet()){
			List<Integer> groupIds = new LinkedList<Integer>();
			
			for (Integer groupId : viewData.getBlockVectorFields().get(blockId).keySet()){
				// A null lookup means the group is gone from BuilderData, so it is queued for
				// removal instead of renamed.
				if (BuilderData.getInstance().getGroup(groupId) == null){
					groupIds.add(groupId);
				}
				else{
					view.updateNameOfItem(view.GROUP_LEVEL, groupId, BuilderData.getInstance().getGroup(groupId).getName());
				}
			}
			
			groupsToRemoveIds.put(blockId, groupIds);
		}
		
		for (Integer blockId : groupsToRemoveIds.keySet()){
			for (Integer groupId : groupsToRemoveIds.get(blockId)){
				viewData.getBlockVectorFields().get(blockId).remove(groupId);
				// The -1 passes no parent code for a group-level removal.
				view.removeItem(view.GROUP_LEVEL, groupId, -1);
			}
		}
		
		// Adds groups that exist in BuilderData but not in the view data, each with an empty
		// phenomenon map. Every block must already be a key here, or get returns null.
		for (Block block : BuilderData.getInstance().getBlocks()){
			for (Group group : block.getGroups()){
				if (!viewData.getBlockVectorFields().get(block.getId()).containsKey(group.getId())){
					viewData.getBlockVectorFields().get(block.getId()).put(group.getId(), new HashMap<Integer, Map<Integer,String[]>>(0));
					view.addItem(view.GROUP_LEVEL, group.getId(), group.getName(), block.getId());
				}
			}
		}
		
		// Reapplies the current state to the view after the tree has changed, then reports
		// correctness to BuilderData.
		view.setState(view.getState());
		BuilderData.getInstance().modifyViewState("Vector Fields", VectorFieldViewPolicy.isViewCorrect());
	}
	
	/**
	 * Synchronizes the phenomena and their global states of the view data and the tree with the builder data.
	 */
	private void updatePhenomena() {
		// Uses the same collect-then-remove pattern as updateGroups, applied one level deeper. It
		// also syncs each phenomenon's global states with the global states in BuilderData.
		Map<Integer, Map<Integer, List<Integer>>> phenomenaToRemoveIds = new HashMap<Integer, Map<Integer,List<Integer>>>(0);
		
		for (Integer blockId : viewData.getBlockVectorFields().keySet()){
			Map<Integer, List<Integer>> groupMap = new HashMap<Integer, List<Integer>>(0);
			for (Integer groupId : viewData.getBlockVectorFields().get(blockId).keySet()){
				List<Integer> phenomenonConfigurationIds = new LinkedList<Integer>();
				for (Integer phenomenonConfigurationId : viewData.getBlockVectorFields().get(blockId).get(groupId).keySet()){
					if (BuilderData.getInstance().getPhenomenonData(phenomenonConfigurationId) == null){
						phenomenonConfigurationIds.add(phenomenonConfigurationId);
					} 
					else {
						view.updateNameOfItem(view.PHENOMENON_LEVEL, phenomenonConfigurationId, BuilderData.getInstance().getPhenomenonData(phenomenonConfigurationId).getPhenomenonConfiguration().getCompleteName());
					}
					// The state map is compared with all global states. A state that lists this
					// phenomenon's data among its contributing phenomena is added with the zero
					// vector {"0", "0", "0"}. A state that no longer lists it is removed, together
					// with its tree item.
					Map<Integer, String[]> globalStatesMap = viewData.getBlockVectorFields().get(blockId).get(groupId).get(phenomenonConfigurationId);
					for (State globalState : BuilderData.getInstance().getGlobalStates()){
						if (globalState.getContributingPhenomena().containsKey(BuilderData.getInstance().getPhenomenonData(phenomenonConfigurationId))){
							if (!globalStatesMap.containsKey(globalState.getId())){
								globalStatesMap.put(globalState.getId(), new String[]{"0", "0", "0"});
								view.addItem(view.GLOBAL_STATE_LEVEL, globalState.getId(), globalState.getName(), phenomenonConfigurationId);
							}
						} else {
							if (globalStatesMap.containsKey(globalState.getId())){
								globalStatesMap.remove(Integer.valueOf(globalState.getId()));
								view.removeItem(view.GLOBAL_STATE_LEVEL, globalState.getId(), phenomenonConfigurationId);
							}
						}
					}
				}
				groupMap.put(groupId, phenomenonConfigurationIds);
			}
			phenomenaToRemoveIds.put(blockId, groupMap);
		}
		
		// Refreshes the edit panel only when the selected item has three ancestors, meaning a
		// state under a phenomenon, group and block. The codes are parsed back from the labels
		// built in fillView. This runs before the removal loop below, so a selected state under a
		// phenomenon about to be removed is still found in the view data.
		TreeItem selectedItem = view.getSelectedItem();
		if (selectedItem != null){
			int stateId = Util.getCodeFromString(selectedItem.getText());
			if (selectedItem.getParentItem() != null){
				int phenomenonId = Util.getCodeFromString(selectedItem.getParentItem().getText());
				if (selectedItem.getParentItem().getParentItem() != null){
					int groupId = Util.getCodeFromString(selectedItem.getParentItem().getParentItem().getText());
					if (selectedItem.getParentItem().getParentItem().getParentItem() != null){
						int blockId = Util.getCodeFromString(selectedItem.getParentItem().getParentItem().getParentItem().getText());
						fillEditVectorField(blockId, groupId, phenomenonId, stateId);
					}
				}
			}
		}
		
		// Removes the stale phenomena collected above, both from the view data and from the tree.
		for (Integer blockId : phenomenaToRemoveIds.keySet()){
			for (Integer groupId : phenomenaToRemoveIds.get(blockId).keySet()){
				for (Integer phenomenonConfigurationId : phenomenaToRemoveIds.get(blockId).get(groupId)){
					viewData.getBlockVectorFields().get(blockId).get(groupId).remove(phenomenonConfigurationId);
					view.removeItem(view.PHENOMENON_LEVEL, phenomenonConfigurationId, -1);
				}
			}
		}
		
		// Adds phenomena that are new in BuilderData, each with an empty state map. Their states
		// were not synced in the loop above, so verifyViewDataCorrectness reports them as
		// phenomena without states until the next updatePhenomena call fills them in.
		for (Block block : BuilderData.getInstance().getBlocks()){
			for (Group group : block.getGroups()){
				for (PhenomenonData phenomenonData : group.getPhenomena()){
					int phenomenonId = phenomenonData.getPhenomenonConfiguration().getId();
					// Relies on the block and group already being keys, which updateGroups ensures
					// for groups.
					if (!viewData.getBlockVectorFields().get(block.getId()).get(group.getId()).containsKey(phenomenonId)){
						viewData.getBlockVectorFields().get(block.getId()).get(group.getId()).put(phenomenonId, new HashMap<Integer, String[]>(0));
						view.addItem(view.PHENOMENON_LEVEL, phenomenonId, phenomenonData.getPhenomenonConfiguration().getCompleteName(), group.getId());
					}
				}
			}
		}
		
		view.setState(view.getState());
		BuilderData.getInstance().modifyViewState("Vector Fields", VectorFieldViewPolicy.isViewCorrect());
	}
	
	/**
	 * Entering the builder perspective turns READ_ONLY back into SAVED and leaves other states as
	 * they are. Entering the simulator perspective prompts to save when the view is MODIFIED, then
	 * always sets READ_ONLY. For example, MODIFIED goes to READ_ONLY in the simulator and returns
	 * as SAVED in the builder. Other perspectives change nothing.
	 */
	public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
		if (BuilderPerspective.ID.equals(perspective.getId())){
			if (view.getState().equals(EViewState.READ_ONLY)){
				view.setState(EViewState.SAVED);
			}
		}
		else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())){
			if (view.getState().equals(EViewState.MODIFIED)){
				view.promptToSaveOnClose();
			}
			view.setState(EViewState.READ_ONLY);
		}
	}

	/**
	 * Uses the same rules as perspectiveActivated, so a perspective change event switches the
	 * view's state the same way an activation does.
	 */
	public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
		if (BuilderPerspective.ID.equals(perspective.getId())){
			if (view.getState().equals(EViewState.READ_ONLY)){
				view.setState(EViewState.SAVED);
			}
		}
		else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())){
			if (view.getState().equals(EViewState.MODIFIED)){
				view.promptToSaveOnClose();
			}
			view.setState(EViewState.READ_ONLY);
		}
	}
	
}
