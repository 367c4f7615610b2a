package br.upe.dsc.mphyscas.simulator.controller;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.command.SavePhenomenonParametersDataCommand;
import br.upe.dsc.mphyscas.simulator.data.ISimulationDataListener;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.view.PhenomenonParametersView;
import br.upe.dsc.mphyscas.simulator.view.command.SetPhenomenonPropertyViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.PhenomenonParametersViewData;
import br.upe.dsc.mphyscas.simulator.view.policy.PhenomenonParametersViewPolicy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.ui.part.ViewPart;

/**
 * The controller of the {@link PhenomenonParametersView}, controlling all
 * aspects of the view.
 * 
 */
public class PhenomenonParametersViewController implements IController {
	/** The view controlled. */
	private PhenomenonParametersView view;

	/** The data used in this view. */
	private PhenomenonParametersViewData phenParametersData;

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
	public PhenomenonParametersViewController(MainController mainController) {
		this.mainController = mainController;
		// Registered here, before setView has supplied a view.
		this.mainController.putController("MPhyScaS.simulator.view.phenomenonParameters", this);

		this.phenParametersData = new PhenomenonParametersViewData();

		this.controllerListener = new ISimulationDataListener() {

			public void handleSimulationDataChanged(String parameter, Object oldValue, Object newValue) {
			}

			public void handleGeometryChanged(String parameter, Object value) {
			}

			public void handleViewStateChanged(String viewId, EViewCorrectnessState value) {

			}

			// Only phenomenon configuration changes refresh this view; geometry changes are
			// ignored.
			public void handlePhenomenonConfigurationChanged(int code, String parameter, Object oldValue, Object newValue) {
				// The view data is taken again, so an Undo/Redo shows the restored parameters.
				phenParametersData = new PhenomenonParametersViewData();
				fillView();
			}

		};

		SimulationData.getInstance().getListenerSupport().registerListener(this.controllerListener);

	}

	/******* Commands *******/

	public void setPhenomenonProperty(int phenId, ComponentData saveData) {
		// The command is given phenParametersData, the unsaved state that saveData later passes to
		// SavePhenomenonParametersDataCommand. The view is marked MODIFIED so that closeView
		// prompts.
		SetPhenomenonPropertyViewCommand viewCommand = new SetPhenomenonPropertyViewCommand(phenParametersData, phenId, saveData);
		viewCommand.execute();

		view.setState(EViewState.MODIFIED);
	}

	/**
	 * It shows the properties of a phenomenon selected.
	 * 
	 * @param selectedPhen
	 *            - a string with the name and code of the phenomenon.
	 */
	public void showProperties(String selectedPhen) {
		// selectedPhen is a name-and-code string as built by Util.createStringFromNameAndCode;
		// only the code is used.
		int phenId = Util.getCodeFromString(selectedPhen);
		PhenomenonData phenomenonData = phenParametersData.getPhenomenonData(phenId);

		// This is null when the view data holds nothing for this id, and the view is then left as
		// it was.
		if (phenomenonData != null) {
			view.showPhenomenonProperties(phenomenonData);
		}
	}

	public void fillView() {
		List<String> phenomenaList = new LinkedList<String>();
		for (PhenomenonData data : SimulationData.getInstance().getPhenomenonData().values()) {
			phenomenaList.add(Util.createStringFromNameAndCode(data.getPhenomenonConfiguration().getId(), data.getPhenomenonConfiguration().getCompleteName()));
		}

		view.fillPhenomenaList(phenomenaList);
	}

	public void liberateResources() {
		SimulationData.getInstance().getListenerSupport().removeListener(this.controllerListener);
	}

	public void resetView() {
		this.view.setState(EViewState.RESETED);
	}

	public void setView(ViewPart view) {
		this.view = (PhenomenonParametersView) view;
	}

	public void saveData() {

		SavePhenomenonParametersDataCommand command = new SavePhenomenonParametersDataCommand(this.phenParametersData);

		mainController.handleCommand(command);

		// save the data and clean it after that
		this.phenParametersData = new PhenomenonParametersViewData();

		// Recorded before switching to SAVED; cancelData restores it.
		oldViewState = this.view.getState();
		this.view.setState(EViewState.SAVED);

		// modify the view correctness
		SimulationData.getInstance().modifyViewState("Phenomenon Parameters", PhenomenonParametersViewPolicy.isViewCorrect());
	}

	public void cancelData() {
		// Unsaved edits are dropped, but the view is not refilled. oldViewState is set only in
		// saveData, so a cancel before the first save leaves the state as it is.
		this.phenParametersData = new PhenomenonParametersViewData();
		if (this.oldViewState != null) {
			this.view.setState(this.oldViewState);
		}
	}

	public HashMap<Integer, ComponentData> getDataList(int id) {
		return this.phenParametersData.getPhenomenonParametersList(id);
	}

	public void verifyViewDataCorrectness() {

	}

	public ViewPart getView() {
		return this.view;
	}

	/**
	 * CANCEL keeps the view open and returns false, YES saves first, and any other answer closes
	 * it without saving.
	 */
	public boolean closeView() {
		if (view.getState().equals(EViewState.MODIFIED)) {
			int result = Assert.showMessageBox(
					"MPhyScaS",
					"The data inserted in the Phenomenon Parameters view is not saved. Do you want to save this data now?");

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
