/*
 * Acts as the controller for the phenomena view, which relates geometric entities and sharing
 * meshes to phenomena. The view calls in with phenomenon ids and combined name-and-code strings.
 * Each operation finds the matching PhenomenonData by scanning the keys of the pending
 * PhenomenaViewData geometry map, applies a view command to that buffer, and then updates the view
 * and marks it MODIFIED. Dialog lists are rebuilt from the pending buffer and the global geometry
 * after each relate, so entities already chosen are not offered again. saveData sends the buffer
 * to the main controller and starts a fresh one, and cancelData discards it and redraws. setView
 * must be called before any view-touching method.
 */
package br.upe.dsc.mphyscas.simulator.controller;

import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.command.SavePhenomenaDataCommand;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.geometry.AGeometricEntity;
import br.upe.dsc.mphyscas.simulator.geometry.EGeometryType;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.view.PhenomenaView;
import br.upe.dsc.mphyscas.simulator.view.command.RelateGeometryToPhenomenonViewCommand;
import br.upe.dsc.mphyscas.simulator.view.command.RelateSharingMeshToPhenomenonViewCommand;
import br.upe.dsc.mphyscas.simulator.view.command.RemoveGeometryFromPhenomenonViewCommand;
import br.upe.dsc.mphyscas.simulator.view.command.RemoveSharingMeshFromPhenomenonViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.PhenomenaViewData;
import br.upe.dsc.mphyscas.simulator.view.policy.PhenomenaViewPolicy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.ui.part.ViewPart;

/**
 * Controller for the phenomena view.
 */
public class PhenomenaViewController implements IController {

    /**
     * The main controller.
     */
    private MainController mainController;
    
    /**
     * The view.
     */
    private PhenomenaView view;

    /**
     * The old view state, this state is saved when new state is set and repaired when cancel is called.
     */
    private EViewState oldViewState = EViewState.RESETED;;
    
    /**
     * The view data, all data changed trough this view is saved in this data.
     */
    private PhenomenaViewData viewData;
    
    /**
     * Creates a new PhenomenaControler instance and saves this new instance to the main controller passed as
     * parameter.
     * 
     * @param mainController
     *                The main controller to hold this one
     */
    public PhenomenaViewController(MainController mainController) {
	this.mainController = mainController;
	// Registration under this id lets the main controller find this controller and hand it its
	// view.
	this.mainController.putController("MPhyScaS.simulator.view.phenomena", this);
	
	// Starts with an empty buffer; edits accumulate here until saveData or cancelData replaces it.
	viewData = new PhenomenaViewData();
    }

    /**
     * Fills the details panel for one phenomenon from the pending buffer, listing its related
     * geometry and then its sharing meshes, each as name-and-code strings.
     */
    public void drawPhenomenonDetails(int phenomenonId) {
	this.view.drawPhenomenonDetails();

	List<String> geometryRelations = new LinkedList<String>();
	// Only the first key whose configuration id matches is used; if none matches, the view
	// receives an empty list.
	for (PhenomenonData phenomenonData:this.viewData.getGeometryRelations().keySet()) {
	    if (phenomenonData.getPhenomenonConfiguration().getId() == phenomenonId) {
		for (AGeometricEntity aGeometricEntity:this.viewData.getGeometryRelations().get(phenomenonData)) {
		    String entityStr = Util.createStringFromNameAndCode(aGeometricEntity.getId(), aGeometricEntity.getName());
		    geometryRelations.add(entityStr);
		}
		break;
	    }
	}
	this.view.fillGeometryRelation(geometryRelations);

	List<String> sharingMeshes = new LinkedList<String>();
	// The sharing-mesh map is searched on its own keys with the same first-match rule, independent
	// of the geometry search above.
	for (PhenomenonData phenomenonData:this.viewData.getSharingMesh().keySet()) {
	    if (phenomenonData.getPhenomenonConfiguration().getId() == phenomenonId) {
		for (AGeometricEntity aGeometricEntity:this.viewData.getSharingMesh().get(phenomenonData)) {
		    String sharingStr = Util.createStringFromNameAndCode(aGeometricEntity.getId(), aGeometricEntity.getName());
		    sharingMeshes.add(sharingStr);
		}
		break;
	    }
	}
	this.view.fillSharingMesh(sharingMeshes);
    }

    /**
     * Offers, in the dialog, geometry entities not yet related to the phenomenon that fit its
     * permitted dimension; an unknown id yields an empty list.
     */
    public void fillDialogGeometryList(int phenomenonId) {
	PhenomenonData phenomenonData = null;
	for (PhenomenonData phenData:this.viewData.getGeometryRelations().keySet()) {
	    if (phenData.getPhenomenonConfiguration().getId() == phenomenonId) {
		phenomenonData = phenData;
		break;
	    }
	}

	List<String> list = new LinkedList<String>();
	if (phenomenonData != null) {
	    for (AGeometricEntity aGeometricEntity:SimulationData.getInstance().getGeometry().getGeometricEntities()) {
		// Each entity type needs a minimum dimension: point 0, curve or arc 1, surface 2, volume
		// 3. For example, with dimension 1 points, curves and arcs are offered while surfaces and
		// volumes are hidden; a negative dimension offers nothing.
		int permitedDimension = phenomenonData.getPhenomenonConfiguration().getPhenomenon().getPermitedDimension();
		String geometicEntityStr = Util.createStringFromNameAndCode(aGeometricEntity.getId(), aGeometricEntity.getName());
		// Entities already related in the pending buffer are skipped, so the same entity is never
		// offered twice.
		if (!this.viewData.getGeometryRelations().get(phenomenonData).contains(aGeometricEntity)) {
		    if (aGeometricEntity.getType().equals(EGeometryType.POINT) && permitedDimension >= 0) {
			list.add(geometicEntityStr);
		    } else if ((aGeometricEntity.getType().equals(EGeometryType.CURVE) || aGeometricEntity.getType().equals(EGeometryType.ARC)) && permitedDimension >= 1) {
			list.add(geometicEntityStr);
		    } else if (aGeometricEntity.getType().equals(EGeometryType.SURFACE) && permitedDimension >= 2) {
			list.add(geometicEntityStr);
		    } else if (aGeometricEntity.getType().equals(EGeometryType.VOLUME) && permitedDimension >= 3) {
			list.add(geometicEntityStr);
		    }
		}
	    }
	}

	this.view.fillDialogGeometryList(list);
    }

    public void relateGeometryToPhenomenon(String[] geometricEntities, int phenomenonId) {

	PhenomenonData phenomenonData = null;
	for (PhenomenonData phenData:this.viewData.getGeometryRelations().keySet()) {
	    if (phenData.getPhenomenonConfiguration().getId() == phenomenonId) {
		phenomenonData = phenData;
		break;
	    }
	}

	if (phenomenonData != null) {
	    for (String str:geometricEntities) {
		// Each selected string is turned back into a code with Util.getCodeFromString and resolved
		// against the global geometry before being related.
		AGeometricEntity aGeometricEntity = (AGeometricEntity) SimulationData.getInstance().getGeometry().getElement(Util.getCodeFromString(str));
		RelateGeometryToPhenomenonViewCommand command = new RelateGeometryToPhenomenonViewCommand(this.viewData, phenomenonData, aGeometricEntity);
		command.execute();
	    }
	}

	// The view is updated and marked MODIFIED even when no phenomenon matched and no command ran.
	this.view.addGeometryRelated(geometricEntities);
	// Rebuilding the dialog list removes the just-related entities from the choices.
	fillDialogGeometryList(phenomenonId);
	this.view.setState(EViewState.MODIFIED);
    }

    public void removeGeometryFromPhenomenon(int phenomenonId, String geometricEntity) {

	PhenomenonData phenomenonData = null;
	for (PhenomenonData phenData:this.viewData.getGeometryRelations().keySet()) {
	    if (phenData.getPhenomenonConfiguration().getId() == phenomenonId) {
		phenomenonData = phenData;
		break;
	    }
	}

	if (phenomenonData != null) {
	    // The removal command runs only when the phenomenon is found, but the view always drops
	    // the string.
	    AGeometricEntity aGeometricEntity = (AGeometricEntity) SimulationData.getInstance().getGeometry().getElement(Util.getCodeFromString(geometricEntity));
	    RemoveGeometryFromPhenomenonViewCommand command = new RemoveGeometryFromPhenomenonViewCommand(this.viewData, phenomenonData, aGeometricEntity);
	    command.execute();
	}

	this.view.removeGeometryRemoved(geometricEntity);
	this.view.setState(EViewState.MODIFIED);
    }

    /**
     * Sharing-mesh candidates are the phenomenon's related geometry entities that are not yet in
     * its sharing mesh. The sharing-mesh map must therefore hold an entry for the same
     * PhenomenonData key as the geometry map.
     */
    public void fillDialogSharingMeshList(int phenomenonId) {
	PhenomenonData phenomenonData = null;
	for (PhenomenonData phenData:this.viewData.getGeometryRelations().keySet()) {
	    if (phenData.getPhenomenonConfiguration().getId() == phenomenonId) {
		phenomenonData = phenData;
		break;
	    }
	}

	List<String> list = new LinkedList<String>();
	if (phenomenonData != null) {
	    for (AGeometricEntity aGeometricEntity:this.viewData.getGeometryRelations().get(phenomenonData)) {
		if (!this.viewData.getSharingMesh().get(phenomenonData).contains(aGeometricEntity)) {
		    String geometricEntityStr = Util.createStringFromNameAndCode(aGeometricEntity.getId(), aGeometricEntity.getName());
		    list.add(geometricEntityStr);
		}
	    }
	}

	this.view.fillDialogSharingMeshList(list);
    }

    public void relateSharingMeshToPhenomenon(String[] geometricEntities, int phenomenonId) {

	PhenomenonData phenomenonData = null;
	// The phenomenon is located through the geometry map's keys, not the sharing-mesh map's, here
	// and in removeSharingMeshFromPhenomenon.
	for (PhenomenonData phenData:this.viewData.getGeometryRelations().keySet()) {
	    if (phenData.getPhenomenonConfiguration().getId() == phenomenonId) {
		phenomenonData = phenData;
		break;
	    }
	}

	if (phenomenonData != null) {
	    for (String str:geometricEntities) {
		AGeometricEntity aGeometricEntity = (AGeometricEntity) SimulationData.getInstance().getGeometry().getElement(Util.getCodeFromString(str));
		RelateSharingMeshToPhenomenonViewCommand command = new RelateSharingMeshToPhenomenonViewCommand(this.viewData, phenomenonData, aGeometricEntity);
		command.execute();
	    }
	}

	this.view.addSharingMeshRelated(geometricEntities);
	// Refreshing the candidate list drops the entities that were just added to the sharing mesh.
	fillDialogSharingMeshList(phenomenonId);
	this.view.setState(EViewState.MODIFIED);
    }

    public void removeSharingMeshFromPhenomenon(int phenomenonId, String geometricEntity) {
	PhenomenonData phenomenonData = null;
	for (PhenomenonData phenData:this.viewData.getGeometryRelations().keySet()) {
	    if (phenData.getPhenomenonConfiguration().getId() == phenomenonId) {
		phenomenonData = phenData;
		break;
	    }
	}

	if (phenomenonData != null) {
	    AGeometricEntity aGeometricEntity = (AGeometricEntity) SimulationData.getInstance().getGeometry().getElement(Util.getCodeFromString(geometricEntity));
	    RemoveSharingMeshFromPhenomenonViewCommand command = new RemoveSharingMeshFromPhenomenonViewCommand(this.viewData, phenomenonData, aGeometricEntity);
	    command.execute();
	}

	this.view.removeSharingMeshRemoved(geometricEntity);
	this.view.setState(EViewState.MODIFIED);
    }

    @Override
    public void resetView() {
	// Only this method updates oldViewState, which starts as RESETED; saveData leaves it
	// unchanged.
	this.oldViewState = this.view.getState();
	this.view.setState(EViewState.RESETED);
    }

    @Override
    public void fillView() {
	
	// Builds a block → group → phenomenon-strings tree from the pending buffer; HashMaps are used,
	// so blocks and groups reach the view in no guaranteed order.
	Map<String, Map<String, List<String>>> phenomena = new HashMap<String, Map<String,List<String>>>(0);
	for(Block block:this.viewData.getPhenomenaGeneralMap().keySet()){
	    Map<String, List<String>> groups = new HashMap<String, List<String>>(0);
	    String blockStr = Util.createStringFromNameAndCode(block.getId(), block.getName());
	    for(Group group:this.viewData.getPhenomenaGeneralMap().get(block).keySet()){
		List<String> phenomenon = new LinkedList<String>();
		String groupStr = Util.createStringFromNameAndCode(group.getId(), group.getName());
		for(PhenomenonData phenomenonData:this.viewData.getPhenomenaGeneralMap().get(block).get(group)){
		    String phenomenonStr = Util.createStringFromNameAndCode(phenomenonData.getPhenomenonConfiguration().getId(), phenomenonData.getPhenomenonConfiguration().getCompleteName());
		    phenomenon.add(phenomenonStr);
		}
		groups.put(groupStr, phenomenon);
	    }
	    phenomena.put(blockStr, groups);
	}
	
	this.view.fillPhenomenaTree(phenomena);
    }

    @Override
    public void setView(ViewPart view) {
	this.view = (PhenomenaView) view;
    }

    @Override
    public void liberateResources() {

    }

    @Override
    public void verifyViewDataCorrectness() {
	
    }

    @Override
    public ViewPart getView() {
	return view;
    }

    @Override
    public boolean closeView() {
	// Only a MODIFIED view prompts: YES saves and then hides, CANCEL returns false and keeps the
	// view open, and any other answer hides it with the edits discarded.
	if(this.view.getState().equals(EViewState.MODIFIED)){
	    switch (Assert.showMessageBox("MPhyScaS", "The data inserted in the Phenomena view is not saved. Do you want to save this data now?")) {
		case SWT.YES:
		    saveData();
		    break;
		case SWT.CANCEL:
		    return false;
		default:
		    break;
	    }
	}
	getView().getViewSite().getPage().hideView(getView());
	return true;
    }

    @Override
    public void saveData() {

	SavePhenomenaDataCommand command = new SavePhenomenaDataCommand(this.viewData);
	// The main controller performs the save; the buffer is replaced only after the command has
	// been handed over.
	this.mainController.handleCommand(command);

	// Destroys the data creates a new empty instance.
	this.viewData = new PhenomenaViewData();

	// Sets new state to saved and notify changes.
	this.view.setState(EViewState.SAVED);
	// Correctness is reported to SimulationData under the name "Phenomena".
	SimulationData.getInstance().modifyViewState("Phenomena", PhenomenaViewPolicy.isViewCorrect());
    }

    @Override
    public void cancelData() {
	// The view is redrawn from a fresh empty buffer before the state recorded by the last
	// resetView is restored.
	this.viewData = new PhenomenaViewData();
	fillView();
	this.view.setState(oldViewState);
    }

    /**
     * Removes a controller from de mainController list
     * 
     * @param controller
     *                Id of the controller to remove from list.
     */
    public void removeController(String controller) {
	// Delegates to the main controller, which holds the controller registry used in the
	// constructor.
	this.mainController.removeController(controller);
    }
}
