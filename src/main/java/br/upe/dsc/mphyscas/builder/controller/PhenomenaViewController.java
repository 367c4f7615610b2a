/*
 * Mediates between the phenomena editing view and a PhenomenaViewData model that holds phenomenon
 * configurations keyed by block code, group code and configuration id. Most user actions arrive as
 * calls here: each builds a view command over the current model, executes it, then updates the
 * tree or property widgets and marks the view MODIFIED. Saving hands the model to the main
 * controller and starts a fresh one; cancelling or a change of phenomena in BuilderData discards
 * it and refills the tree. Listeners on BuilderData and on workbench perspectives keep the tree in
 * step and switch the view to read-only, so setView must run before any of them fires, and
 * liberateResources undoes both registrations.
 */
package br.upe.dsc.mphyscas.builder.controller;

import br.upe.dsc.mphyscas.builder.command.SavePhenomenaDataCommand;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.builder.view.PhenomenaView;
import br.upe.dsc.mphyscas.builder.view.command.AddPhenomenonExposedSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddPhenomenonRequiredSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.AddPhenomenonViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.ConfigurePhenMeshViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.EditPhenomenonViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemovePhenomenonExposedSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemovePhenomenonRequiredSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.RemovePhenomenonViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.UpdatePhenomenonExposedSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.command.UpdatePhenomenonRequiredSystemDataViewCommand;
import br.upe.dsc.mphyscas.builder.view.data.PhenomenaViewData;
import br.upe.dsc.mphyscas.builder.view.policy.PhenomenaViewPolicy;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.phenomenon.Phenomenon;
import br.upe.dsc.mphyscas.core.rcp.perspective.BuilderPerspective;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.repository.util.ISearchListener;
import br.upe.dsc.mphyscas.repository.view.SearchView;
import br.upe.dsc.mphyscas.simulator.group.Group;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Realizes the communication between PhenomenaView and its model. 
 * The model is PhenomenaViewData.
 * 
 */
public class PhenomenaViewController implements IController, IPerspectiveListener {
	/** Main Controller for the MPhyScaS application.*/
	private MainController mainController;
	/** Associated view, that shows phenomena data.*/
	private PhenomenaView view;
	/** Current phenomenon that will be added.*/
	private Phenomenon phenomenonToAdd;
	/** Keeps the state of the view before it's reseted.*/
	private EViewState oldViewState = EViewState.RESETED;
	/** Phenomena associated model that contains the view data.*/
	private PhenomenaViewData viewData;
	/** Listens to changes to BuilderData and process this changes.*/
	private IBuilderDataListener controllerListener;
	
	/**
	 * Constructs a controller to associate with the Phenomenon View.
	 * @param mainController Main Controller for the MPhyScaS application.
	 */
	public PhenomenaViewController(MainController mainController) {
		this.mainController = mainController;
		// Registers under this id so the main controller can look the controller up;
		// removeController is the way back out.
		this.mainController.putController("MPhyScas.builder.view.phenomena", this);
		this.viewData = new PhenomenaViewData();
		// Block changes only rename tree items, group changes reconcile the model with
		// BuilderData, and phenomena changes throw the whole model away and rebuild.
		this.controllerListener = new BuilderDataAdapter() {
			public void handleBlocksChanged() {
				updateBlocks();
			}
			
			public void handleGroupsChanged() {
				updateGroups();
			}

			public void handlePhenomenaChanged() {
				// resetView must come first so the current state is captured in oldViewState
				// before it is overwritten with RESETED; the tree is then refilled from the new
				// empty model and the correctness message recomputed.
				resetView();
				viewData = new PhenomenaViewData();
				fillView();
				verifyViewDataCorrectness();
			}
		}; 
		// Undone in liberateResources; without that call the listener keeps receiving BuilderData
		// events.
		BuilderData.getInstance().getListenerSupport().
														registerListener(this.controllerListener);
		// Added to the workbench window active at construction time; liberateResources removes it
		// from the window of the view's site.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(this);
	}
	
	/**
	 * Browses the repository searching for the specific phenomenon.
	 * @param blockId phenomenon's block code.
	 * @param groupId phenomenon's group code.
	 */
	public void browsePhenomenon(final int blockId, final int groupId) {
		try {
			// Opens the search view on the same page as this view; a PartInitException from
			// showView is caught below and shown in an error dialog.
			final SearchView searchView = (SearchView) this.view.getViewSite().getPage().
						showView("MPhyScaS.repository.view.search");
			searchView.setSearchParameters("Phenomenon", null, 
									new ISearchListener() {				
				public void handleCancelEvent() {
					searchView.getController().closeView();
				}
				// The chosen result is kept in phenomenonToAdd and is only used later, when the
				// instances dialog calls back into addPhenomenon.
				public void handleAddEvent(Object searchResult) {
					if (searchResult instanceof Phenomenon) {
						phenomenonToAdd = (Phenomenon) searchResult;
						// A group may hold at most one group phenomenon, so a second one is
						// refused with an error message instead of the dialog; ordinary phenomena
						// always open the dialog.
						if (phenomenonToAdd.isGroupPhenomenon()) {
							if (!viewData.hasGroupPhenomenon(blockId, groupId)) {
								view.openPhenomenonInstancesDialog(phenomenonToAdd.getName(), 
										phenomenonToAdd.isGroupPhenomenon());
							}
							else {
								view.showGroupPhenomenonErrorMessage();
							}
						}
						else {
							view.openPhenomenonInstancesDialog(phenomenonToAdd.getName(), 
									phenomenonToAdd.isGroupPhenomenon());
						}
					}
					else {
						// Any result that is not a Phenomenon is reported in a dialog and
						// phenomenonToAdd is left unchanged.
						Assert.showExceptionDlg(new AssertException("Error on the result " +
							"of the browse.", "The result object in the search was not" +
							" a kernel."));
					}
					// The search view is closed after every add event, whatever the outcome.
					searchView.getController().closeView();
				}
			});
		} catch (PartInitException e) {
			Assert.showExceptionDlg(new AssertException("Error on open the search view.", 
					e.getMessage()));
		} 
	}
	
	/**
	 * Adds a specific phenomenon on the view.
	 * @param blockCode phenomenon's block code.
	 * @param groupCode phenomenon's group code.
	 * @param numberOfInstances number of instances to add.
	 * @param isGroupPhenomenon true, if the phenomenon is a group phenomenon.
	 */
	public void addPhenomenon(int blockCode, int groupCode, int numberOfInstances, 
															boolean isGroupPhenomenon) {
		// Declared outside the loop so that, after it, the properties panel shows the last
		// instance added.
		int phenomenonConfigurationId = 0;
		String [] phenomenonConfigurationStr = new String[2];
		// Each pass runs its own command over phenomenonToAdd, which browsePhenomenon must have
		// set, and receives a new configuration id; three instances give three tree items of the
		// same phenomenon.
		for (int i = 0; i < numberOfInstances; i++) {
			AddPhenomenonViewCommand command = new AddPhenomenonViewCommand(viewData, blockCode, 
					groupCode, phenomenonToAdd);
				command.execute();
			phenomenonConfigurationId = command.getPhenomenonConfigurationId();
			// The configuration array is read back from block, then group, then configuration id;
			// entry 0 holds the suffix shown in the tree name.
			phenomenonConfigurationStr = this.viewData.getPhenomenaGeneralMap().get(blockCode).
											get(groupCode).get(phenomenonConfigurationId);
			// An empty suffix shows the bare name; otherwise name and suffix are joined by an
			// underscore, so name Heat with suffix a shows as Heat_a.
			if (phenomenonConfigurationStr[0].equals("")) {
				this.view.addItem(this.view.PHENOMENON_LEVEL, phenomenonConfigurationId, 
											this.viewData.getPhenomenaMap().get(phenomenonConfigurationId).
																		getName(), groupCode, isGroupPhenomenon);
			}
			else {
				this.view.addItem(this.view.PHENOMENON_LEVEL, phenomenonConfigurationId, 
										this.viewData.getPhenomenaMap().get(phenomenonConfigurationId).getName()+
										"_" + phenomenonConfigurationStr[0], groupCode, isGroupPhenomenon);
			}
		}
		// Redraws the properties area before filling it with the last configuration's id and its
		// first three entries.
		this.view.drawPhenomenonProperties();
		view.fillPhenomenonProperties(phenomenonConfigurationId, phenomenonConfigurationStr[0],
				phenomenonConfigurationStr[1], phenomenonConfigurationStr[2]);
		view.setState(EViewState.MODIFIED);
	}
	
	/**
	 * Removes the specific phenomenon from the view.
	 * @param blockId phenomenon's block code.
	 * @param groupId phenomenon's group code.
	 * @param phenomenonId phenomenon's id on view structure.
	 */
	public void removePhenomenon(int blockId, int groupId, int phenomenonId) {
		// The policy decides whether removal is allowed; when it refuses, neither model nor tree
		// changes and only the policy's message is shown.
		if (PhenomenaViewPolicy.safeToRemovePhenomenon(phenomenonId)) {
			RemovePhenomenonViewCommand command = new RemovePhenomenonViewCommand(viewData, blockId, groupId,
					phenomenonId);
			command.execute();
			this.view.removeItem(this.view.PHENOMENON_LEVEL, phenomenonId);
			this.view.setState(EViewState.MODIFIED);
		}
		else {
			this.view.openUnsafeDialog(PhenomenaViewPolicy.getUnsafePhenomenonRemoveMsg().toString());
		}
	}
	
	/**
	 * Edits the property of the specific phenomenon and applies the modification on the
	 * view.
	 * @param blockId phenomenon's block code.
	 * @param groupId phenomenon's group code.
	 * @param phenomenonId phenomenon's id on view structure.
	 * @param parameter name of the edited parameter.
	 * @param value new value of the parameter.
	 */
	public void editPhenomenon(int blockId, int groupId, int phenomenonId, String parameter, String value) {
		// The command applies the new value to the model first; the tree only changes for the
		// suffix parameter, matched without regard to case, while other parameters just mark the
		// view modified.
		EditPhenomenonViewCommand command = new EditPhenomenonViewCommand(viewData, blockId, groupId,
				phenomenonId, parameter, value);
		command.execute();
		boolean isGroupPhenomenon = this.viewData.getPhenomenaMap().get(phenomenonId).isGroupPhenomenon();
		if (parameter.equalsIgnoreCase("suffix")) {
			// Same naming rule as in addPhenomenon: empty suffix gives the bare name, else
			// name_suffix.
			if (value.equals("")) {
				this.view.updateNameOfItem(this.view.PHENOMENON_LEVEL, phenomenonId, this.viewData.
											getPhenomenaMap().get(phenomenonId).getName(), isGroupPhenomenon);
			}
			else {
				this.view.updateNameOfItem(this.view.PHENOMENON_LEVEL, phenomenonId,
										this.viewData.getPhenomenaMap().get(phenomenonId).getName()+"_"+value, 
										isGroupPhenomenon);
			}
		}
		this.view.setState(EViewState.MODIFIED);
	}

	/**
	 * Loads the phenomenon data to show on view.
	 * @return A map from block strings to maps from group strings to the lists of
	 * phenomenon strings of that group.
	 */
	private Map<String, Map<String, List<String>>> loadPhenomenaData() {

		// Keys are display strings built from code and name; block and group names are looked up
		// in BuilderData, so every block and group code in the model must exist there. HashMap
		// keeps no order, so ordering is up to fillPhenomenaTree.
		Map<String, Map<String, List<String>>> blockPhenomena = 
														new HashMap<String, Map<String, List<String>>>(0);
		for (Integer codeBlock : this.viewData.getPhenomenaGeneralMap().keySet()) {
			Block block = BuilderData.getInstance().getBlock(codeBlock);
			String blockStr = Util.createStringFromNameAndCode(block.getId(), block.getName());
			Map<String, List<String>> groupPhenomena = new HashMap<String, List<String>>(0);
			for (Integer codeGroup : this.viewData.getPhenomenaGeneralMap().get(codeBlock).keySet()) {
				Group group = BuilderData.getInstance().getGroup(codeGroup);
				String groupStr = Util.createStringFromNameAndCode(group.getId(), group.getName());
				List<String> phenomena = new LinkedList<String>();
				for (Integer codePhenomenon : this.viewData.getPhenomenaGeneralMap().
													get(codeBlock).get(codeGroup).keySet()) {
					// Name comes from the phenomena map by configuration id, suffix from entry 0
					// of the general map, combined as in addPhenomenon.
					String phenomenonName = this.viewData.getPhenomenaMap().get(codePhenomenon).getName();
					String phenomenonSuffix = this.viewData.getPhenomenaGeneralMap().get(codeBlock).get(codeGroup).
																				get(codePhenomenon)[0];
					String phenomenonStr = "";
					if (phenomenonSuffix.equals("")) {
						phenomenonStr = Util.createStringFromNameAndCode(codePhenomenon, phenomenonName);
					}
					else {
						phenomenonStr = Util.createStringFromNameAndCode(codePhenomenon, phenomenonName + "_" +
								phenomenonSuffix);
					}
					phenomena.add(phenomenonStr);
				}
				groupPhenomena.put(groupStr, phenomena);
			}
			blockPhenomena.put(blockStr, groupPhenomena);
		}
		return blockPhenomena;
	}
	
	/**
	 * Draws the configuration of phenomenon meshes for this phenomenon, considering 
	 * its number of phenomenon meshes and of geometry meshes.
	 * @param blockId phenomenon's block code.
	 * @param groupId phenomenon's group code.
	 * @param phenomenonId phenomenon's configuration id.
	 */
	public void drawPhenomenonMeshesConfiguration(int blockId, int groupId, int phenomenonId) {
		String [] phenomenonDataStr = this.viewData.getPhenomenaGeneralMap().get(blockId).get(groupId).get(phenomenonId);
		// Entries 2 and 3 hold the phenomenon mesh and geometry mesh counts as decimal strings;
		// Integer.parseInt throws NumberFormatException on anything else.
		int numberOfPhenomenonMeshes = Integer.parseInt(phenomenonDataStr[2]);
		int numberOfGeometryMeshes = Integer.parseInt(phenomenonDataStr[3]);
		this.view.drawPhenomenonMeshesConfiguration(numberOfPhenomenonMeshes, numberOfGeometryMeshes);
	}
	
	/**
	 * Configures a specific phenomenon mesh.
	 * @param phenomenonId phenomenon's configuration id.
	 * @param phenMeshId phenomenon's mesh id.
	 * @param parameter name of mesh parameter.
	 * @param value chosen value for the mesh parameter.
	 */
	public void configurePhenMesh(int phenomenonId, int phenMeshId, String parameter, int value) {
		// Only the model is changed here; no widget is redrawn, so the view's current mesh
		// controls are relied on to show the value.
		ConfigurePhenMeshViewCommand command = new ConfigurePhenMeshViewCommand(viewData, phenomenonId, phenMeshId,
				parameter, value);
		command.execute();
		this.view.setState(EViewState.MODIFIED);
	}
	
	/**
	 * Draws the system data area with the exposed and required system data.
	 */
	public void drawSystemDataParameters(int groupId) {
		// The id received is passed on as the phenomenon id of both redraws, which read the
		// model's lists by that key.
		this.view.drawSystemDataParameters();
		drawExposedSystemData(groupId);
		drawRequiredSystemData(groupId);
	}
	
	/**
	 * Redraws the exposed system data of the phenomenon, offering the system data
	 * not yet exposed.
	 */
	public void drawExposedSystemData(int phenomenonId) {
		// Offers every system data not yet exposed anywhere in BuilderData, plus whatever this
		// phenomenon already exposes, so its current choices stay selectable; with system data 1,
		// 2, 3 and 2 exposed by this phenomenon, all three are offered.
		List<String> canExposeSystemData = new LinkedList <String>();
		for (Integer systemDataKey : BuilderData.getInstance().getSystemData().keySet()) {
			if (!BuilderData.getInstance().getExposedSystemData().containsKey(systemDataKey)) {
				canExposeSystemData.add(Util.createStringFromNameAndCode(systemDataKey, 
						BuilderData.getInstance().getSystemData().get(systemDataKey)));
			}
		}
		// The contains check stops a duplicate entry and depends on the model's strings using the
		// same code-and-name format; the model must hold a list for this id.
		for (String exposedData : this.viewData.getExposedSystemDataParameters().get(phenomenonId)) {
			if (!canExposeSystemData.contains(exposedData)) {
				canExposeSystemData.add(exposedData);
			}
		}
		// Sorting is on the built strings, so the order is lexicographic rather than numeric.
		Collections.sort(canExposeSystemData);
		this.view.redrawExposedData(this.viewData.getExposedSystemDataParameters().get(phenomenonId),
				canExposeSystemData);
		
	}
	
	/**
	 * Redraws the required system data of the phenomenon, offering the system data
	 * already exposed.
	 */
	public void drawRequiredSystemData(int phenomenonId) {
		// The opposite rule to exposed data: only system data already exposed somewhere in
		// BuilderData can be required, plus this phenomenon's current requirements.
		List<String> canRequireSystemData = new LinkedList <String>();
		for (Integer systemDataKey : BuilderData.getInstance().getSystemData().keySet()) {
			if (BuilderData.getInstance().getExposedSystemData().containsKey(systemDataKey)) {
				canRequireSystemData.add(Util.createStringFromNameAndCode(systemDataKey, 
						BuilderData.getInstance().getSystemData().get(systemDataKey)));
			}
		}
		for (String requiredData : this.viewData.getRequiredSystemDataParameters().get(phenomenonId)) {
			if (!canRequireSystemData.contains(requiredData)) {
				canRequireSystemData.add(requiredData);
			}
		}
		Collections.sort(canRequireSystemData);
		this.view.redrawRequiredData(this.viewData.getRequiredSystemDataParameters().get(phenomenonId),
				canRequireSystemData);
	}
	
	/**
	 * 
	 * @param phenomenonId
	 * @param systemDataName
	 */
	public void addExposedSystemData(int phenomenonId, String systemDataName) {
		// Runs the command first so the redraw below already includes the new entry.
		AddPhenomenonExposedSystemDataViewCommand command = new 
							AddPhenomenonExposedSystemDataViewCommand(this.viewData, phenomenonId, systemDataName);
		command.execute();
		// Repeats the option-building of drawExposedSystemData inline; a change to one rule must
		// be made in both places.
		List<String> canExposeSystemData = new LinkedList <String>();
		for (Integer systemDataKey : BuilderData.getInstance().getSystemData().keySet()) {
			if (!BuilderData.getInstance().getExposedSystemData().containsKey(systemDataKey)) {
				canExposeSystemData.add(Util.createStringFromNameAndCode(systemDataKey, 
						BuilderData.getInstance().getSystemData().get(systemDataKey)));
			}
		}
		for (String exposedData : this.viewData.getExposedSystemDataParameters().get(phenomenonId)) {
			if (!canExposeSystemData.contains(exposedData)) {
				canExposeSystemData.add(exposedData);
			}
		}
		Collections.sort(canExposeSystemData);
		this.view.redrawExposedData(this.viewData.getExposedSystemDataParameters().get(phenomenonId),
				canExposeSystemData);
		this.view.setState(EViewState.MODIFIED);		
	}
	
	/**
	 * 
	 * @param phenomenonId
	 * @param index
	 */
	public void removeExposedSystemData(int phenomenonId, int index) {
		// The command removes by list index, then the exposed area is redrawn from the model
		// through drawExposedSystemData.
		RemovePhenomenonExposedSystemDataViewCommand command = new  RemovePhenomenonExposedSystemDataViewCommand(this.viewData, phenomenonId, index);
		command.execute();
		drawExposedSystemData(phenomenonId);
		this.view.setState(EViewState.MODIFIED);
	}
	
	/**
	 * 
	 * @param phenomenonId
	 * @param index
	 * @param selectedSystemData
	 */
	public void updateExposedSystemData(int phenomenonId, int index, String selectedSystemData) {
		// Only the model changes; the widget is assumed to already show the selection, so nothing
		// is redrawn.
		UpdatePhenomenonExposedSystemDataViewCommand command = new UpdatePhenomenonExposedSystemDataViewCommand(this.viewData, phenomenonId, index, selectedSystemData);
		command.execute();
		this.view.setState(EViewState.MODIFIED);		
	}
	
	/**
	 * 
	 * @param phenomenonId
	 * @param selectedSystemDataName
	 */
	public void addRequiredSystemData(int phenomenonId, String selectedSystemDataName) {
		// Runs the command first so the redraw below already includes the new requirement.
		AddPhenomenonRequiredSystemDataViewCommand command = new 
		AddPhenomenonRequiredSystemDataViewCommand(this.viewData, phenomenonId, selectedSystemDataName);
		command.execute();
		// Repeats the option-building of drawRequiredSystemData inline; keep both copies in step.
		List<String> canRequireSystemData = new LinkedList <String>();
		for (Integer systemDataKey : BuilderData.getInstance().getSystemData().keySet()) {
			if (BuilderData.getInstance().getExposedSystemData().containsKey(systemDataKey)) {
				canRequireSystemData.add(Util.createStringFromNameAndCode(systemDataKey, 
						BuilderData.getInstance().getSystemData().get(systemDataKey)));
			}
		}
		for (String requiredData : this.viewData.getRequiredSystemDataParameters().get(phenomenonId)) {
			if (!canRequireSystemData.contains(requiredData)) {
				canRequireSystemData.add(requiredData);
			}
		}
		Collections.sort(canRequireSystemData);
		this.view.redrawRequiredData(this.viewData.getRequiredSystemDataParameters().get(phenomenonId),
				canRequireSystemData);
		this.view.setState(EViewState.MODIFIED);		
		
	}
	
	/**
	 * 
	 * @param phenomenonId
	 * @param index
	 */
	public void removeRequiredSystemData(int phenomenonId, int index) {
		// Removes by list index and then redraws the required area from the model.
		RemovePhenomenonRequiredSystemDataViewCommand command = new RemovePhenomenonRequiredSystemDataViewCommand(this.viewData, phenomenonId, index); 
		command.execute();
		drawRequiredSystemData(phenomenonId);
		this.view.setState(EViewState.MODIFIED);		
	}
	
	/**
	 * 
	 * @param phenomenonId
	 * @param index
	 * @param selectedSystemData
	 */
	public void updateRequiredSystemData(int phenomenonId, int index, String selectedSystemData) {
		// Only the model changes; nothing is redrawn.
		UpdatePhenomenonRequiredSystemDataViewCommand command = new UpdatePhenomenonRequiredSystemDataViewCommand(this.viewData, phenomenonId, index, selectedSystemData);
		command.execute();
		this.view.setState(EViewState.MODIFIED);		
	}
	
	public void cancelData() {
		// The next-id counter is set on the PhenomenaViewData class, so restoring the value the
		// discarded model recorded lets ids handed out to unsaved additions be reused.
		int oldPhenomenonId = this.viewData.getOldPhenomenonId();
		this.viewData = new PhenomenaViewData();
		PhenomenaViewData.setNextPhenomenonId(oldPhenomenonId);
		fillView();
		// Restores the state captured by the last resetView, which is RESETED if resetView has
		// never run.
		this.view.setState(this.oldViewState);
	}	
	
	public boolean closeView() {
		// Only a MODIFIED view asks the user. CANCEL keeps the view open and returns false, YES
		// saves and then closes, and any other answer falls out of the switch and closes without
		// saving.
		if (this.view.getState().equals(EViewState.MODIFIED)) {
			switch (Assert.showMessageBox("MPhyScaS", "The data inserted in the Create phenomenon " +
					"view is not saved. Do you want to save this data now?")) {
			// cancel
			case SWT.CANCEL:
				return false;
			// yes
			case SWT.YES:
				saveData();
			}
		}
		// Returning true tells the caller the view was hidden.
		getView().getViewSite().getPage().hideView(getView());
		return true;
	}
	
	public void fillView() {
		// Rebuilds the whole tree from the current model.
		this.view.fillPhenomenaTree(loadPhenomenaData());
	}

	/**
	 * 
	 * @param blockCode
	 * @param groupCode
	 * @param phenomenonCode
	 */
	public void fillPhenomenonProperties(int blockCode, int groupCode, int phenomenonCode) {
		// Same lookup and panel filling as the end of addPhenomenon, for a configuration the user
		// selected.
		String [] phenomenonStr = this.viewData.getPhenomenaGeneralMap().get(blockCode).
												get(groupCode).get(phenomenonCode);
		this.view.drawPhenomenonProperties();
		this.view.fillPhenomenonProperties(phenomenonCode, phenomenonStr[0], phenomenonStr[1], 
				phenomenonStr[2]);
	}
	
	public void liberateResources() {
		// Reverses both registrations made by the constructor.
		BuilderData.getInstance().getListenerSupport().removeListener(this.controllerListener);
		getView().getSite().getWorkbenchWindow().removePerspectiveListener(this);
	}
	
	public void resetView() {
		// Captures the state so cancelData can put it back.
		this.oldViewState = this.view.getState();
		this.view.setState(EViewState.RESETED);
	}
	
	public void saveData() {
		// The save runs through the main controller rather than directly; the model is then
		// replaced so later edits start empty.
		SavePhenomenaDataCommand command = new SavePhenomenaDataCommand(this.viewData);
		this.mainController.handleCommand(command);
		this.viewData = new PhenomenaViewData();
		this.view.setState(EViewState.SAVED);
		// Reports to BuilderData, under the view's name, whether the policy considers the view
		// correct.
		BuilderData.getInstance().modifyViewState("Create phenomenon", 
				PhenomenaViewPolicy.isViewCorrect());
	}
	
	public void setView(ViewPart view) {
		// Any ViewPart that is not a PhenomenaView throws ClassCastException here.
		this.view = (PhenomenaView) view;
	}
	
	public ViewPart getView() {
		return this.view;
	}
	
	public void verifyViewDataCorrectness() {
		// Checks run in priority order and only the first failure is shown; the first three are
		// errors, duplicate names only make the view incomplete, and when none apply the message
		// is cleared.
		if (existGroupsWithoutPhenomenon()) {
			this.view.setErrorMessage("Exist one or more groups without phenomenon.", 
									EViewCorrectnessState.ERROR);
		}
		else {
			if (existGroupWithoutGroupPhenomenon()) {
				this.view.setErrorMessage("Exist one or more groups without group phenomenon.", 
						EViewCorrectnessState.ERROR);
			}
			else {
				if (existBlockWithoutGroups()) {
					this.view.setErrorMessage("There are blocks without groups. All phenomena " +
							"can not be created.", EViewCorrectnessState.ERROR);
				}
				else {
					if (existPhenomenonWithSameName()) {
						this.view.setErrorMessage("Exist one or more phenomena with the same name.", 
									EViewCorrectnessState.INCOMPLETE);
					}
					else {
						view.setErrorMessage("", EViewCorrectnessState.CORRECT);
					}
				}
			}
		}	
	}
	
	private boolean existGroupsWithoutPhenomenon() {
		// Returns true at the first group whose configuration map is empty.
		for (Integer blockId : this.viewData.getPhenomenaGeneralMap().keySet()) {
			for (Integer groupId : this.viewData.getPhenomenaGeneralMap().get(blockId).keySet()) {
				if (this.viewData.getPhenomenaGeneralMap().get(blockId).get(groupId).isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean existGroupWithoutGroupPhenomenon() {
		// gp is reset for each group; a group with no phenomena at all also counts as lacking a
		// group phenomenon.
		boolean gp = false;
		for (Integer blockId : this.viewData.getPhenomenaGeneralMap().keySet()) {
			for (Integer groupId : this.viewData.getPhenomenaGeneralMap().get(blockId).keySet()) {
				gp = false;
				for (Integer phenomenonId : this.viewData.getPhenomenaGeneralMap().get(blockId).get(groupId).keySet()) {
					if (this.viewData.getPhenomenaMap().get(phenomenonId).isGroupPhenomenon()) {
						gp = true;
					}
				}
				if (!gp) {
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean existBlockWithoutGroups() {
		// True as soon as one block in the model has no group entries.
		for (Integer blockId : this.viewData.getPhenomenaGeneralMap().keySet()) {
			if (this.viewData.getPhenomenaGeneralMap().get(blockId).isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	private boolean existPhenomenonWithSameName() {
		// Compares each pair of names once after trimming, so Heat and Heat followed by a space
		// count as the same name.
		for(int i=0; i < this.viewData.getPhenomenaNames().size(); i++ ) {
			for(int j=i+1; j < this.viewData.getPhenomenaNames().size(); j++) {
				if (this.viewData.getPhenomenaNames().get(i).trim().equals(this.viewData.
						getPhenomenaNames().get(j).trim())) {
					return true;
				}
			}
		}
		return false;
	}
	
	private void updateBlocks() {
		// Only renames block items; blocks are never added to or removed from the model here.
		for (Block block : BuilderData.getInstance().getBlocks()) {
			this.view.updateNameOfItem(this.view.BLOCK_LEVEL, block.getId(), block.getName(), false);
		}
	}
	
	public void updateGroups() {
		// Groups that no longer exist in BuilderData are collected first and removed in a second
		// pass, because removing from a key set while iterating it throws
		// ConcurrentModificationException; groups that still exist are renamed in the first pass.
		Map<Integer, List<Integer>> groupsToRemoveIds = new HashMap<Integer, List<Integer>>(0);
		for (Integer blockId : this.viewData.getPhenomenaGeneralMap().keySet()) {
			List<Integer> groupIds = new LinkedList<Integer>();
			for (Integer groupId : this.viewData.getPhenomenaGeneralMap().get(blockId).keySet()) {
				if (BuilderData.getInstance().getGroup(groupId) == null) {
					groupIds.add(groupId);
				}
				else {
					this.view.updateNameOfItem(this.view.GROUP_LEVEL, groupId, 
							BuilderData.getInstance().getGroup(groupId).getName(), false);
				}
			}
			groupsToRemoveIds.put(blockId, groupIds);
		}
		for (Integer blockId : groupsToRemoveIds.keySet()) {
			for (Integer groupId : groupsToRemoveIds.get(blockId)) {
				this.viewData.getPhenomenaGeneralMap().get(blockId).remove(groupId);
				this.view.removeItem(this.view.GROUP_LEVEL, groupId);
			}
		}
		// Adds groups present in BuilderData but missing from the model, with an empty
		// configuration map and a tree item under their block; this needs the model to hold an
		// entry for every block in BuilderData.
		for (Block block : BuilderData.getInstance().getBlocks()) {
			for (Group group : block.getGroups()) {
				if (!this.viewData.getPhenomenaGeneralMap().get(block.getId()).
													containsKey(group.getId())) {
					this.viewData.getPhenomenaGeneralMap().get(block.getId()).put(group.getId(), 
							new HashMap<Integer, String []>(0));
					this.view.addItem(this.view.GROUP_LEVEL, group.getId(), group.getName(), 
														block.getId(), false);
				}
			}
		}
		// Re-applies the view's current state unchanged after the tree items were altered.
		this.view.setState(this.view.getState());
		// Group changes can make the view correct or incorrect, so BuilderData is told the result
		// again.
		BuilderData.getInstance().modifyViewState("Create phenomenon", 
				PhenomenaViewPolicy.isViewCorrect());
	}
	
	public void removeController(String id) {
		// Delegates to the main controller, which holds the registry the constructor added this
		// controller to.
		this.mainController.removeController(id);
	}
	
	public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
		// Returning to the builder perspective turns a READ_ONLY view back to SAVED; other states
		// are left alone.
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if (this.view.getState().equals(EViewState.READ_ONLY)) {
				this.view.setState(EViewState.SAVED);
			}
		}
		else {
			// Entering the simulator perspective asks to save unsaved changes and then makes the
			// view read-only; any other perspective changes nothing.
			if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())) {
				if (this.view.getState().equals(EViewState.MODIFIED)) {
					this.view.promptToSaveOnClose();
				}
				this.view.setState(EViewState.READ_ONLY);
			}
		}
	}
	
	public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, 
			String changeId) {
		// Same rules as perspectiveActivated, applied when the current perspective reports a
		// change.
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if (this.view.getState().equals(EViewState.READ_ONLY)) {
				this.view.setState(EViewState.SAVED);
			}
		}
		else {
			if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())) {
				if (this.view.getState().equals(EViewState.MODIFIED)) {
					this.view.promptToSaveOnClose();
				}
				this.view.setState(EViewState.READ_ONLY);
			}
		}
	}
}
