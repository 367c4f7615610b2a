/*
 * Acts as the controller between the phenomena-methods view and the shared simulation data. Edits
 * made in the view go into a private MethodsViewData buffer through view commands, and reach the
 * simulation data only when saveData hands that buffer to the main controller as a
 * SaveMethodsDataCommand. A listener registered in the constructor rebuilds the method tree
 * whenever phenomenon configurations or simulation data change, and liberateResources unregisters
 * it. setView must be called before any method that touches the view, and resetView or saveData
 * record the state that cancelData later restores.
 */
package br.upe.dsc.mphyscas.simulator.controller;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.command.SaveMethodsDataCommand;
import br.upe.dsc.mphyscas.simulator.data.ISimulationDataListener;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.method.MethodConfiguration;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.view.MethodsView;
import br.upe.dsc.mphyscas.simulator.view.command.SetMethodPropertyViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.MethodsViewData;
import br.upe.dsc.mphyscas.simulator.view.policy.MethodsViewPolicy;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.ui.part.ViewPart;

public class MethodsViewController implements IController {

    private MethodsView view;
    
    /**
     * Holds edits not yet saved; saveData and cancelData both replace it with a fresh empty
     * instance, so pending edits never outlive one save or cancel.
     */
    private MethodsViewData methodsData;
    
    private ISimulationDataListener controllerListener;
    
    private MainController mainController;
    
    /**
     * Set only by resetView and saveData and put back by cancelData; it stays null until one of
     * those two has run.
     */
    private EViewState oldViewState;

    public MethodsViewController(MainController controller) {
	this.mainController = controller;
	// Registration under this id is how the main controller locates this controller.
	this.mainController.putController("MPhyScaS.simulator.view.methods", this);
	methodsData = new MethodsViewData();
	// Geometry and view-state events are ignored; only phenomenon-configuration and
	// simulation-data changes rebuild the tree.
	controllerListener = new ISimulationDataListener() {

	    public void handleGeometryChanged(String message, Object data) { }

	    public void handlePhenomenonConfigurationChanged(int operation, String message, Object phenomenonData, Object phenomenonConfigurationData) {
		fillView();
	    }

	    public void handleSimulationDataChanged(String message, Object data, Object object) {
		fillView();
	    }

	    public void handleViewStateChanged(String viewId, EViewCorrectnessState viewState) { }
	};
	// The same listener instance must be passed to removeListener in liberateResources, which is
	// why it is kept in a field.
	SimulationData.getInstance().getListenerSupport().registerListener(controllerListener);
    }

    public void setMethodProperty(int phenId, int methodCode, ComponentData saveData) {
	// The command writes only into the pending methodsData; nothing reaches SimulationData until
	// saveData.
	SetMethodPropertyViewCommand viewCommand = new SetMethodPropertyViewCommand(this.methodsData, phenId, methodCode, saveData);
	viewCommand.execute();
	
	// Change view state to modified.
	view.setState(EViewState.MODIFIED);
    }

    public void fillView() {

	// Get the phenomena from the simulation data, each with its own methods.
	List<String> phenomenaList = new LinkedList<String>();
	List<List<String>> methodsList = new LinkedList<List<String>>();
	// The tree comes from the saved SimulationData, not from methodsData, so unsaved edits do not
	// change it; methodsList entry i holds the methods of phenomenaList entry i.
	for (PhenomenonData data : SimulationData.getInstance().getPhenomenonData().values()) {
	    phenomenaList.add(Util.createStringFromNameAndCode(data.getPhenomenonConfiguration().getId(), data.getPhenomenonConfiguration().getCompleteName()));
	    List<String> phenMethods = new LinkedList<String>();
	    for (MethodConfiguration phenMethod : data.getMethodConfigurations()) {
		phenMethods.add(Util.createStringFromNameAndCode(phenMethod.getMethod().getCode(), phenMethod.getMethod().getName()));
	    }
	    methodsList.add(phenMethods);
	}

	// Show the built data in the view.
	view.fillMethodsTree(phenomenaList, methodsList);
    }

    public void liberateResources() {
	SimulationData.getInstance().getListenerSupport().removeListener(controllerListener);
    }

    public void resetView() {
	// Saves the view state and sets new state to reseted.
	oldViewState = view.getState();
	view.setState(EViewState.RESETED);
    }

    public void setView(ViewPart view) {
	this.view = (MethodsView) view;
    }

    public void showProperties(int selectedPhenId, int selectedMethodCode) {

	// Looks the method up in the pending data; a null result shows no properties at all.
	MethodConfiguration method = methodsData.getMethod(selectedPhenId, selectedMethodCode);
	if (method != null) {
	    view.showMethodProperties(selectedPhenId, method);
	}
    }

    public void saveData() {

	SaveMethodsDataCommand command = new SaveMethodsDataCommand(methodsData);
	this.mainController.handleCommand(command);

	// Destroys the data creates a new empty instance.
	methodsData = new MethodsViewData();

	// Saves the view state, sets new state to saved and notify changes.
	oldViewState = view.getState();
	view.setState(EViewState.SAVED);
	SimulationData.getInstance().modifyViewState("Phenomena Methods", MethodsViewPolicy.isViewCorrect());
    }

    public void cancelData() {
	// Discards the data and creates a new empty instance.
	methodsData = new MethodsViewData();
	// Puts original state to the view.
	view.setState(oldViewState);
    }

    public void verifyViewDataCorrectness() {

    }

    public ViewPart getView() {
	return view;
    }

    public boolean closeView() {
	// Only a MODIFIED view prompts: YES saves and then hides, CANCEL keeps the view open by
	// returning false, and any other answer hides it without saving.
	if(this.view.getState().equals(EViewState.MODIFIED)){
	    switch (Assert.showMessageBox("MPhyScaS", "The data inserted in the Phenomena Methods view is not saved. Do you want to save this data now?")) {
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
}
