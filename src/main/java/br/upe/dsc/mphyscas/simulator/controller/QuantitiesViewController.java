package br.upe.dsc.mphyscas.simulator.controller;

import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.group.task.GroupTask;
import br.upe.dsc.mphyscas.core.group.task.GroupTaskQuantity;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.command.SaveQuantityActivationDataCommand;
import br.upe.dsc.mphyscas.simulator.data.ISimulationDataListener;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.geometry.AGeometricEntity;
import br.upe.dsc.mphyscas.simulator.geometry.Geometry;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.view.QuantitiesView;
import br.upe.dsc.mphyscas.simulator.view.command.ActivateQuantityViewCommand;
import br.upe.dsc.mphyscas.simulator.view.command.DeactivateQuantityViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.QuantitiesViewData;
import br.upe.dsc.mphyscas.simulator.view.policy.QuantitiesViewPolicy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.ui.part.ViewPart;

/**
 * The controller of the {@link QuantitiesView}, controlling all
 * aspects of the view.
 * 
 */
public class QuantitiesViewController implements IController {
	
	private MainController mainController;

    /** The old ViewState */
    private EViewState oldViewState = EViewState.RESETED;
	
	/** The view controlled. */
	private QuantitiesView view;

	/**
	 * The data used in this view.
	 */
	private QuantitiesViewData viewData;

	/** The controller listener. */
	private ISimulationDataListener controllerListener;

	/**
	 * Default Constructor. When the Controller is created, it registers itself
	 * in the {@link MainController}.
	 * 
	 * @param mainController
	 */
	public QuantitiesViewController(MainController mainController) {
		this.mainController = mainController;
		this.mainController.putController("MPhyScaS.simulator.view.quantities", this);

		this.viewData = new QuantitiesViewData();

		// Both geometry and phenomenon changes rebuild the whole quantity tree.
		this.controllerListener = new ISimulationDataListener() {

			public void handleSimulationDataChanged(String parameter, Object oldValue, Object newValue) {
			}

			public void handleGeometryChanged(String parameter, Object value) {
				fillView();
			}

			public void handleViewStateChanged(String viewId, EViewCorrectnessState value) {
				
			}

			public void handlePhenomenonConfigurationChanged(int code, String parameter, Object oldValue, Object newValue) {

				fillView();
			}

		};

		SimulationData.getInstance().getListenerSupport().registerListener(this.controllerListener);

	}

	/******* Methods accessed by the view *******/
	
	/**
	 * Draws a quantity data in the view.
	 * 
	 * @param phenomenonId
	 * - the id of the phenomenon the quantity belongs to
	 * @param quantityId
	 * - the id of the quantity to be drawn
	 */
	public void drawQuantityData(int phenomenonId, int quantityId) {
		// The geometric entities of the quantity's dimension, checked where the view data
		// activates the quantity.
		Geometry geometry = SimulationData.getInstance().getGeometry();
		Quantity quantity = SimulationData.getInstance().getPhenomenonData(phenomenonId).getPhenomenonConfiguration().getPhenomenon().getQuantity(quantityId);
		List<Integer> activeIds = viewData.getActivations().getOrDefault(phenomenonId, new HashMap<Integer, List<Integer>>()).getOrDefault(quantityId, new LinkedList<Integer>());
		Map<String, Boolean> geomEntities = new LinkedHashMap<String, Boolean>();
		for (AGeometricEntity geomEntity : Arrays.asList(geometry.getPoints(), geometry.getCurves(), geometry.getSurfaces(), geometry.getVolumes()).get(quantity.getDimension())) {
			geomEntities.put(Util.createStringFromNameAndCode(geomEntity.getId(), geomEntity.getName()), activeIds.contains(geomEntity.getId()));
		}
		view.drawQuantityData(phenomenonId, quantityId, geomEntities);
	}

	/**
	 * Activates or deactivates a quantity of a phenomenon on a geometric entity in the view data.
	 */
	public void setQuantityActivation(int phenomenonId, int quantityCode, int geomEntityId, boolean active) {
		if (active) {
			ActivateQuantityViewCommand command = new ActivateQuantityViewCommand(viewData, phenomenonId, quantityCode, geomEntityId);
			command.execute();
		} else {
			DeactivateQuantityViewCommand command = new DeactivateQuantityViewCommand(viewData, phenomenonId, quantityCode, geomEntityId);
			command.execute();
		}

		view.setState(EViewState.MODIFIED);
	}
	

	/******* Methods from IController interface *******/
	
	public void resetView() {
		oldViewState = this.view.getState();
		this.view.setState(EViewState.RESETED);
	}
	
	/**
	 * Builds a tree of block, group, group task and phenomenon, ending in a list of quantities,
	 * with every key a name-and-code string. For example, one block with one group, one task and
	 * two quantities of one phenomenon gives a single path ending in a two-element list. Keys live
	 * in HashMaps, so sibling order is not kept.
	 */
	public void fillView() {
    	
		// a map to hold the tree structure: block name, of group name, of group task name, of phenomenon name, of quantity name
		Map<String, Map<String, Map<String, Map<String, List<String>>>>> quantitiesMap = new HashMap<String, Map<String, Map<String, Map<String, List<String>>>>>(0);
		
		// The tree comes from viewData's general map, not directly from SimulationData.
		for (Block block : viewData.getQuantitiesGeneralMap().keySet()) {
			
			// get the string representing the block
			String blockStr = Util.createStringFromNameAndCode(block.getId(), block.getName());
			
			// a map to hold the structure: group name, of group task name, of phenomenon name, of quantity name
			Map<String, Map<String, Map<String, List<String>>>> groups = new HashMap<String, Map<String, Map<String, List<String>>>>(0);
			
			for (Group group : viewData.getQuantitiesGeneralMap().get(block).keySet()) {
				
				// get the string representing the group
				String groupStr = Util.createStringFromNameAndCode(group.getId(), group.getName());
				
				// a map to hold the structure: group task name, of phenomenon name, of quantity name
				Map<String, Map<String, List<String>>> groupTasks = new HashMap<String, Map<String, List<String>>>(0);
				
				for (GroupTask groupTask : viewData.getQuantitiesGeneralMap().get(block).get(group).keySet()) {
					
					// get the string representing the group task
					String groupTaskStr = Util.createStringFromNameAndCode(groupTask.getId(), groupTask.getName());
					
					// a map to hold the structure: phenomenon name, of quantity name
					Map<String, List<String>> phenomena = new HashMap<String, List<String>>(0);
					
					// Each entry pairs a phenomenon id with a quantity code. If the group has no
					// phenomenon with that id, the entry is skipped, but the task still appears
					// with whatever else it collected.
					for (GroupTaskQuantity groupTaskQuantity : viewData.getQuantitiesGeneralMap().get(block).get(group).get(groupTask)) {
						int phenomenonId = groupTaskQuantity.getPhenomenonId();
						
						// get the phenomenon
						PhenomenonData phenomenonData = null;
						// The first phenomenon in the group whose configuration id matches wins.
						for (PhenomenonData phenData : group.getPhenomena()) {
							if (phenData.getPhenomenonConfiguration().getId() == phenomenonId) {
								phenomenonData = phenData;
								break;
							}
						}
						
						// if the phenomenon exists, fill the map
						if (phenomenonData != null) {
							// get the string representing the phenomenon
							String phenomenonStr = Util.createStringFromNameAndCode(phenomenonId, phenomenonData.getPhenomenonConfiguration().getCompleteName());
							
							// Reusing the existing list lets several quantities of the same
							// phenomenon in one task collect under a single key.
							List<String> quantities = phenomena.get(phenomenonStr);
							if (quantities == null) {
								// a list to hold the quantities of a specific block, group, task and phenomenon
								quantities = new LinkedList<String>();
							}
							
							// retrieve the name of the quantity refer as a quantity in the group task
							for (Quantity quantity : phenomenonData.getPhenomenonConfiguration().getPhenomenon().getQuantities().values()) {
								// If no quantity of the phenomenon has this code, nothing is
								// added. The phenomenon still gets an entry, possibly with an
								// empty list.
								if (quantity.getCode() == groupTaskQuantity.getQuantityCode()) {
									// retrieve the name of the quantities
									String quantityStr = Util.createStringFromNameAndCode(quantity.getCode(), quantity.getName());
									// A quantity code listed twice in a task appears twice.
									quantities.add(quantityStr);
									break;
								}
							}
							
							// update the map with the list retrieved
							phenomena.put(phenomenonStr, quantities);
						}
					}
					
					// update the map with the previous mapping made
					groupTasks.put(groupTaskStr, phenomena);
				}
				
				// update the map with the previous mapping made
				groups.put(groupStr, groupTasks);
			}
			
			// update the map with the previous mapping made
			quantitiesMap.put(blockStr, groups);
		}
		
		// fill the quantities tree
		view.fillQuantitiesTree(quantitiesMap);
    }

	public void setView(ViewPart view) {
		this.view = (QuantitiesView) view;
	}

	public void liberateResources() {
		SimulationData.getInstance().getListenerSupport().removeListener(this.controllerListener);
	}

	public void saveData() {
		SaveQuantityActivationDataCommand command = new SaveQuantityActivationDataCommand(viewData);
		mainController.handleCommand(command);

		// save the data and clean it after that
		viewData = new QuantitiesViewData();

		oldViewState = view.getState();
		view.setState(EViewState.SAVED);
		SimulationData.getInstance().modifyViewState("Quantities", QuantitiesViewPolicy.isViewCorrect());
	}

	public void cancelData() {
		viewData = new QuantitiesViewData();
		view.setState(oldViewState);
	}
	
	public void verifyViewDataCorrectness() { }

	public ViewPart getView() { return this.view; }

	/**
	 * YES saves before hiding, CANCEL keeps the view open and returns false.
	 */
	public boolean closeView() {
		if (view.getState().equals(EViewState.MODIFIED)) {
			int result = Assert.showMessageBox("MPhyScaS",
					"The data inserted in the Quantities view is not saved. Do you want to save this data now?");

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
	
	/**
	 * Removes whichever controller is registered under id, not necessarily this one.
	 */
	public void removeController(String id) {
        mainController.removeController(id);
    }

}
