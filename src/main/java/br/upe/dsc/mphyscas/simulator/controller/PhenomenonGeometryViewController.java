/*
 * Drives the view that relates phenomena to geometric entities, keeping unsaved relations in a
 * PhenomenonGeometryViewData until saveData hands them to the MainController as a save command.
 * fillView lists all phenomena from SimulationData and clears the geometry table. fillGeometryList
 * then lists, for one phenomenon, only the entities whose dimension it permits. Add and remove
 * edits run view commands on the local data, mark the view modified and recheck that every
 * phenomenon has a relation. The constructor registers a listener that liberateResources must
 * unregister, and setView must come before the methods that use the view without a null check.
 */
package br.upe.dsc.mphyscas.simulator.controller;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.command.SavePhenGeomRelationDataCommand;
import br.upe.dsc.mphyscas.simulator.data.ISimulationDataListener;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.geometry.Curve;
import br.upe.dsc.mphyscas.simulator.geometry.Geometry;
import br.upe.dsc.mphyscas.simulator.geometry.Point;
import br.upe.dsc.mphyscas.simulator.geometry.Surface;
import br.upe.dsc.mphyscas.simulator.geometry.Volume;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.view.PhenomenonGeometryView;
import br.upe.dsc.mphyscas.simulator.view.command.AddRelationPhenomenonGeometryViewCommand;
import br.upe.dsc.mphyscas.simulator.view.command.RemoveRelationPhenomenonGeometryViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.PhenomenonGeometryViewData;
import br.upe.dsc.mphyscas.simulator.view.policy.PhenomenonGeometryViewPolicy;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.ui.part.ViewPart;

/**
 * The controller of the {@link PhenomenonGeometryView}, controlling all aspects of the view.
 * 
 */
public class PhenomenonGeometryViewController implements IController {

	private MainController mainController;

	private PhenomenonGeometryView view;

	/**
	 * State captured by saveData and resetView just before they change it, and restored by
	 * cancelData; it stays null until one of them runs.
	 */
	private EViewState oldViewState;

	private PhenomenonGeometryViewData viewData;

	/** The controller listener. */
	private ISimulationDataListener controllerListener;

	/**
	 * Default Constructor. When the Controller is created, it registers itself in the {@link MainController}.
	 * 
	 * @param mainController
	 */
	public PhenomenonGeometryViewController(MainController mainController) {
		this.mainController = mainController;
		// The key under which MainController keeps this controller.
		this.mainController.putController("MPhyScaS.simulator.view.phenomenonGeometry", this);

		viewData = new PhenomenonGeometryViewData();

		controllerListener = new ISimulationDataListener() {

			public void handleGeometryChanged(String parameter, Object value) {
				// Geometry events can arrive before setView, so the refresh is skipped while there
				// is no view.
				if (view != null) {
					// Refreshes for whichever phenomenon is selected; fillGeometryList does
					// nothing for a negative code.
					fillGeometryList(view.getSelectedPhenomenonId());
				}
			}

			public void handlePhenomenonConfigurationChanged(int code, String parameter, Object oldValue, Object newValue) { }

			public void handleSimulationDataChanged(String parameter, Object oldValue, Object newValue) { }

			public void handleViewStateChanged(String viewId, EViewCorrectnessState value) { }
		};

		SimulationData.getInstance().getListenerSupport().registerListener(controllerListener);
	}

	public void liberateResources() {
		SimulationData.getInstance().getListenerSupport().removeListener(controllerListener);
	}

	/**
	 * The phenomenon's permitted dimension selects one entity kind: 0 points, 1 curves, 2
	 * surfaces, 3 volumes. For example, a phenomenon of dimension 2 lists only surfaces. Any other
	 * dimension leaves the list empty, but the table is still filled with it and the current
	 * relations.
	 */
	public void fillGeometryList(int phenomenonCode) {
		// if the phenomenon code is higher or equal than 0 is a valid
		// phenomenon and its possible to list the compatible geometry.
		if (phenomenonCode >= 0) {
			PhenomenonData phenomenonData = SimulationData.getInstance().getPhenomenonData(phenomenonCode);
			// it gets the dimension of the phenomenon
			int dimension = phenomenonData.getPhenomenonConfiguration().getPhenomenon().getPermitedDimension();
			// it gets the geometry to mount the list
			Geometry geometry = SimulationData.getInstance().getGeometry();
			List<String> geometryList = new LinkedList<String>();
			if (dimension == 0) {
				for (Point point : geometry.getPoints()) {
					// Each entry packs the entity id with its name, so the view can recover the id
					// for the add and remove calls.
					geometryList.add(Util.createStringFromNameAndCode(point.getId(), point.getName()));
				}
			} else if (dimension == 1) {
				for (Curve curve : geometry.getCurves()) {
					geometryList.add(Util.createStringFromNameAndCode(curve.getId(), curve.getName()));
				}
			} else if (dimension == 2) {
				for (Surface surface : geometry.getSurfaces()) {
					geometryList.add(Util.createStringFromNameAndCode(surface.getId(), surface.getName()));
				}
			} else if (dimension == 3) {
				for (Volume volume : geometry.getVolumes()) {
					geometryList.add(Util.createStringFromNameAndCode(volume.getId(), volume.getName()));
				}
			}

			// fill the geometry table and select the elements based on the
			// phenomenon code
			view.fillGeometryTable(geometryList, phenomenonData.getPhenomenonConfiguration().getId(), viewData.getRelations());
		}
	}
	
	/******* Commands called by the view *******/
	
	public void addRelationPhenomenonGeometry(int phenomenonId, int geometryId) {
		AddRelationPhenomenonGeometryViewCommand command = new AddRelationPhenomenonGeometryViewCommand(viewData, phenomenonId, geometryId);
		// The command changes only the local viewData, not SimulationData, so the relation takes
		// effect only when saveData runs.
		command.execute();
		
		view.setState(EViewState.MODIFIED);
		// Rechecking after each edit keeps the view's error message in step with the current
		// relations.
		verifyViewDataCorrectness();		
	}
	
	public void removeRelationPhenomenonGeometry(int phenomenonId, int geometryId) {
		RemoveRelationPhenomenonGeometryViewCommand command = new RemoveRelationPhenomenonGeometryViewCommand(viewData, phenomenonId, geometryId);
		command.execute();
		
		view.setState(EViewState.MODIFIED);
		verifyViewDataCorrectness();		
	}
	
	
	/******* Methods from IController interface *******/

	public void saveData() {

		try {

			SavePhenGeomRelationDataCommand command = new SavePhenGeomRelationDataCommand(viewData);

			// If handleCommand throws, the catch shows a dialog and the view keeps its previous
			// state, which closeView uses to detect a failed save.
			mainController.handleCommand(command);

			// Captured before switching to SAVED, so a later cancelData returns to the state the
			// view had before saving, for example MODIFIED.
			oldViewState = view.getState();
			view.setState(EViewState.SAVED);
			// modify the view correctness
			SimulationData.getInstance().modifyViewState("Relates the Phenomena with Geometry", PhenomenonGeometryViewPolicy.isViewCorrect());
		} catch (Exception e) {
			Assert.showExceptionDlg("The relations could not be saved.", e);
		}

	}

	public void cancelData() {
		// Replacing the data drops pending relations; fillView then clears the geometry table so
		// no stale selection remains.
		viewData = new PhenomenonGeometryViewData();
		fillView();
		view.setState(oldViewState);
	}

	public void fillView() {
		// list with the phenomena
		List<String> phenomenaList = new LinkedList<String>();
		for (PhenomenonData phenomenonData : SimulationData.getInstance().getPhenomenonData().values()) {
			// fill the phenomenon list
			phenomenaList.add(Util.createStringFromNameAndCode(phenomenonData.getPhenomenonConfiguration().getId(), phenomenonData.getPhenomenonConfiguration()
					.getCompleteName()));
		}

		// fill the phenomenonList
		view.fillPhenomenaTable(phenomenaList);
		// erase the 'Geometry Table'
		view.eraseGeometryTable();
	}

	public void setView(ViewPart view) {

		this.view = (PhenomenonGeometryView) view;

	}

	public void resetView() {
		// Kept so cancelData can undo the reset.
		oldViewState = this.view.getState();
		this.view.setState(EViewState.RESETED);
	}
	
	public void verifyViewDataCorrectness() {
		
		// Every phenomenon must be related to some geometric entity of the view data.
		for (PhenomenonData data : SimulationData.getInstance().getPhenomenonData().values()) {
			// A phenomenon with no entry, or with an empty relation collection, fails the rule.
			// The scan stops at the first failure, so only one phenomenon is named even when
			// several are unrelated.
			if (viewData.getRelations().get(data.getPhenomenonConfiguration().getId()) == null
					|| viewData.getRelations().get(data.getPhenomenonConfiguration().getId()).isEmpty()) {
				view.setErrorMessage("The phenomenon " + data.getPhenomenonConfiguration().getCompleteName()
						+ " is not related to any geometric entity.", EViewCorrectnessState.INCOMPLETE);
				return;
			}
		}
	
		// Reached only when every phenomenon passes, which includes the case of no phenomena at
		// all.
		view.setErrorMessage("", EViewCorrectnessState.CORRECT);
		
	}

	public ViewPart getView() {
		return this.view;
	}

	public boolean closeView() {
		// Only a modified view asks; views in any other state are hidden at once.
		if (view.getState().equals(EViewState.MODIFIED)) {
			int result = Assert.showMessageBox(
					"MPhyScaS",
					"The data inserted in the Relates the Phenomena with Geometry view is not saved. Do you want to save this data now?");

			switch (result) {

			// CANCEL keeps the view open; any answer other than CANCEL or YES falls through and
			// hides it without saving.
			case SWT.CANCEL:
				return false;

			case SWT.YES:
				saveData();
				// A failed save leaves the state MODIFIED, so the view stays open and the edits
				// are not lost.
				if (view.getState().equals(EViewState.MODIFIED)) {
					return false;
				}
				break;

			}
		}

		// Hides the view through its workbench page rather than disposing it directly.
		getView().getViewSite().getPage().hideView(getView());

		return true;
	}

}
