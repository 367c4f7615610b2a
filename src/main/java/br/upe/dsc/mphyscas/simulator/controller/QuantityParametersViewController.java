package br.upe.dsc.mphyscas.simulator.controller;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.command.SaveQuantityParametersDataCommand;
import br.upe.dsc.mphyscas.simulator.data.ISimulationDataListener;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;
import br.upe.dsc.mphyscas.simulator.view.QuantityParametersView;
import br.upe.dsc.mphyscas.simulator.view.command.SetQuantityPropertyViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.QuantityParametersViewData;
import br.upe.dsc.mphyscas.simulator.view.policy.QuantityParametersViewPolicy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.ui.part.ViewPart;

/**
 * The controller of the {@link QuantityParametersView}, controlling all aspects
 * of the view.
 * 
 */
public class QuantityParametersViewController implements IController {
	
	/** The view controlled. */
	private QuantityParametersView view;
	
	/** The data used in this view. */
	private QuantityParametersViewData quantityParametersData;
	
	/** The controller listener. */
	private ISimulationDataListener controllerListener;
	
	/** The old ViewState */
	private EViewState oldViewState;
	
	private MainController mainController;
	
	/**
	 * Default Constructor. When the Controller is created, it registers itself
	 * in the {@link MainController}.
	 * 
	 * @param mainController
	 */
	public QuantityParametersViewController(MainController mainController) {
		this.mainController = mainController;
		// Registered here, before setView has supplied a view.
		this.mainController.putController("MPhyScaS.simulator.view.quantityParameters", this);
		
		quantityParametersData = new QuantityParametersViewData();
		
		this.controllerListener = new ISimulationDataListener() {

			public void handleSimulationDataChanged(String parameter, Object oldValue, Object newValue) { }

			// Geometry changes and phenomenon configuration changes both refill the quantity tree.
			public void handleGeometryChanged(String parameter, Object value) {
				fillView();
			}

			public void handleViewStateChanged(String viewId, EViewCorrectnessState value) { }

			public void handlePhenomenonConfigurationChanged(int code, String parameter, Object oldValue, Object newValue) {
				// The view data is taken again, so an Undo/Redo shows the restored parameters.
				quantityParametersData = new QuantityParametersViewData();
				fillView();
			}
		};

		SimulationData.getInstance().getListenerSupport().registerListener(
				controllerListener);
		
	}
	
	/******* Commands *******/
	
	public void setQuantityProperty(int quantityId, ComponentData saveData) {
		// The command is given quantityParametersData, the unsaved state that saveData passes on.
		// Marking the view MODIFIED makes closeView prompt.
		SetQuantityPropertyViewCommand viewCommand = new SetQuantityPropertyViewCommand(quantityParametersData, quantityId, saveData);
		viewCommand.execute();
		
		if (!EViewState.MODIFIED.equals(view.getState())) {
			oldViewState = view.getState();
		}
		
		view.setState(EViewState.MODIFIED);	
	}
	
	/**
	 * It shows the properties of a quantity selected.
	 * 
	 * @param selectedQuantity
	 * - a string with the name and code of the quantity.
	 */
	public void showProperties(String selectedQuantity) {
		// selectedQuantity is a name-and-code string; only the code is used to look up the
		// configuration.
		int quantityCode = Util.getCodeFromString(selectedQuantity);
		QuantityConfiguration quantityConfig = quantityParametersData.getQuantityConfiguration(quantityCode);
		// If there is no configuration for that code, the view is left unchanged.
		if (quantityConfig != null) {
			view.showQuantityProperties(quantityConfig);
		}
	}
	
	public void fillView() {
		//scheme to represent the quantities
		//phenomenon : [quantity1, quantity2, ..., quantityN]
		HashMap<String, List<String>> quantitiesMap = new HashMap<String, List<String>>(0);
		
		for (PhenomenonData phenData : SimulationData.getInstance().getPhenomenonData().values()) {
			// Each quantity is shown with its configuration id, which showProperties looks up.
			List<String> quantities = new LinkedList<String>();
			for (QuantityConfiguration quantConfig : phenData.getActiveQuantities()) {
				quantities.add(Util.createStringFromNameAndCode(quantConfig.getId(), quantConfig.getQuantity().getName()));
			}
			quantitiesMap.put(Util.createStringFromNameAndCode(phenData.getPhenomenonConfiguration().getId(), phenData.getPhenomenonConfiguration().getCompleteName()), quantities);
		}
    	
        //fill the quantities tree to show
    	view.fillQuantitiesTree(quantitiesMap);
	}

	public void liberateResources() {
		SimulationData.getInstance().getListenerSupport().removeListener(
				controllerListener);
	}

	public void resetView() {
		view.setState(EViewState.RESETED);
	}

	public void setView(ViewPart view) {
		this.view = (QuantityParametersView) view;
	}

	public void saveData() {
		SaveQuantityParametersDataCommand command = new SaveQuantityParametersDataCommand(this.quantityParametersData);
	
		mainController.handleCommand(command);
	
		// save the data and clean it after that
		this.quantityParametersData = new QuantityParametersViewData();
		
		// The saved state, which cancelData restores.
		view.setState(EViewState.SAVED);
		oldViewState = EViewState.SAVED;
	
		SimulationData.getInstance().modifyViewState(
				"Quantity Parameters", QuantityParametersViewPolicy.isViewCorrect());
	}

	public void cancelData() {
		// Unsaved edits are dropped without refilling the view. oldViewState holds the state
		// before the unsaved edits, or the last saved state.
		quantityParametersData = new QuantityParametersViewData();
		if (oldViewState != null) {
			view.setState(oldViewState);
		}
	}

	public HashMap<Integer, ComponentData> getDataList(int id) {
		// Reads from the current, unsaved view data.
		return quantityParametersData.getQuantityParametersList(id);
	}

	public void verifyViewDataCorrectness() { }

	public ViewPart getView() {
		return this.view;
	}
	
	/**
	 * CANCEL keeps the view open and returns false, YES saves first, and any other answer closes
	 * it without saving.
	 */
	public boolean closeView() {
		if (view.getState().equals(EViewState.MODIFIED)) {
			int result = Assert
					.showMessageBox(
							"MPhyScaS",
							"The data inserted in the Quantity Parameters view is not saved. Do you want to save this data now?");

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

}
