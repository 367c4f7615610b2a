/*
 * Controller for the coupling phenomena view. Each active quantity of a phenomenon that needs
 * coupling gets a fixed number of slots, and each slot is filled by a phenomenon active on the
 * same geometric entity. fillView builds a tree of phenomena, dimensions and geometric entities;
 * fillQuantitiesList narrows this to one phenomenon and entity, fillCouplingComposite to one
 * quantity, and setCoupling edits one slot. Edits go into a CouplingViewData working copy through
 * view commands. They reach SimulationData only when saveData hands a save command to the main
 * controller. oldViewState is captured by resetView and saveData so that cancelData can restore
 * it.
 */
package br.upe.dsc.mphyscas.simulator.controller;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.query.Query;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.command.SaveCouplingDataCommand;
import br.upe.dsc.mphyscas.simulator.data.ISimulationDataListener;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.geometry.AGeometricEntity;
import br.upe.dsc.mphyscas.simulator.geometry.IGeometricEntity;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;
import br.upe.dsc.mphyscas.simulator.query.SimulatorQuery;
import br.upe.dsc.mphyscas.simulator.view.CouplingView;
import br.upe.dsc.mphyscas.simulator.view.command.CouplingPhenomenonViewCommand;
import br.upe.dsc.mphyscas.simulator.view.command.UncouplingPhenomenonViewCommand;
import br.upe.dsc.mphyscas.simulator.view.data.CouplingViewData;
import br.upe.dsc.mphyscas.simulator.view.policy.CouplingViewPolicy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.ui.part.ViewPart;

public class CouplingViewController implements IController {

    /** Attribute which holds the controller of Main View in the application. */
    private MainController mainController;

    /** Attribute which references the graphical view. */
    private CouplingView view;

    /** Attribute that hold the old state of the view when the view is reseted. */
    private EViewState oldViewState;

    /** Attribute which stores the state of view configuration. */
    private CouplingViewData viewData;

    /** Data listener of the controller. */
    private ISimulationDataListener controllerListener;

    /**
     * Method to create the <code>CouplingViewController</code>.
     * 
     * @param mainController
     *            the main controller of the application.
     */
    public CouplingViewController(MainController mainController) {
        this.mainController = mainController;

        this.mainController.putController("MPhyScaS.simulator.view.coupling", this);

        // The working copy starts empty, and cancelData replaces it rather than clearing it.
        this.viewData = new CouplingViewData();

        // Only geometry and phenomenon configuration changes refresh the tree; general data
        // changes and view state changes are ignored.
        this.controllerListener = new ISimulationDataListener() {
            public void handleSimulationDataChanged(String parameter, Object oldValue,
                    Object newValue) {
            }

            public void handleViewStateChanged(String viewId, EViewCorrectnessState value) {
            }

            public void handleGeometryChanged(String parameter, Object value) {
                fillView();
            }

            public void handlePhenomenonConfigurationChanged(int code, String parameter,
                    Object oldValue, Object newValue) {
                fillView();
            }
        };

        SimulationData.getInstance().getListenerSupport().registerListener(this.controllerListener);
    }

    @Override
    public void liberateResources() {
        // Must be called when the controller is discarded, otherwise the listener keeps calling
        // fillView on it.
        SimulationData.getInstance().getListenerSupport().removeListener(this.controllerListener);
    }

    public void fillQuantitiesList(int phenomenonId, int geomEntityId) {
        List<String> quantities;
        PhenomenonData phenomenonData;
        IGeometricEntity geomEntity;
        
        quantities = new LinkedList<String>();

        phenomenonData = SimulationData.getInstance().getPhenomenonData(phenomenonId);
        geomEntity = SimulationData.getInstance().getGeometry().getElement(
                geomEntityId);

        for (QuantityConfiguration quantity : phenomenonData.getActiveQuantities()) {
            // Entities are compared by reference, so only quantities attached to the very object
            // returned by the geometry lookup are listed.
            if (quantity.getGeomEntity() == geomEntity) {
                quantities.add(Util.createStringFromNameAndCode(quantity.getId(),
                        quantity.getQuantity().getName()));
            }
        }

        view.fillQuantitiesList(quantities);
    }

    public void fillCouplingComposite(int phenomenonId, int quantityId) {
        PhenomenonData phenomenonData;
        QuantityConfiguration quantConfig;
        List<String> list;
        List<String> phens;
        
        phenomenonData = SimulationData.getInstance().getPhenomenonData(phenomenonId);

        quantConfig = phenomenonData.getActiveQuantity(quantityId);

        list = new LinkedList<String>();

        // The couplings map is keyed by phenomenon, then by quantity configuration, and gives one
        // list entry per coupling slot. The working copy must already hold an entry for this
        // phenomenon and quantity, because both lookups are dereferenced.
        for (PhenomenonData phenData : (List<PhenomenonData>) ((HashMap) viewData.getCouplings().get(phenomenonData)).get(quantConfig)) {
            if (phenData != null) {
                list.add(Util.createStringFromNameAndCode(phenData.getPhenomenonConfiguration().getId(),
                                phenData.getPhenomenonConfiguration().getCompleteName()));
            } else {
                // An unset slot is sent as an empty string, so positions in the list keep matching
                // slot indexes.
                list.add("");
            }
        }
        
        phens = new LinkedList<String>();
        
        // The choices offered for every slot are all the phenomena active on the quantity's
        // geometric entity.
        for (PhenomenonData phen : Query.getPhenActGeomEntity((AGeometricEntity) quantConfig.getGeomEntity())) {
            phens.add(Util.createStringFromNameAndCode(phen.getPhenomenonConfiguration().getId(), 
                    phen.getPhenomenonConfiguration().getCompleteName()));
        }

        // The slot count comes from the quantity definition, while the list holds the current
        // value of each slot.
        view.fillCouplingComposite(quantConfig.getQuantity().getNumCouplingPhenomena(), list,
                phens);
    }

    public void setCoupling(int phenConfigId, int quantConfigId, int index, int phenomenonId) {
        PhenomenonData phenomenonData;
        QuantityConfiguration quantConfig;
        PhenomenonData phenomenon;
        CouplingPhenomenonViewCommand command;
        UncouplingPhenomenonViewCommand command1;
        
        phenomenonData = SimulationData.getInstance().getPhenomenonData(phenConfigId);
        quantConfig = phenomenonData.getActiveQuantity(quantConfigId);
        
        // A negative phenomenon id clears the slot at index, and any other value couples that
        // phenomenon into it. For example, an id of -1 runs the uncoupling command.
        if (phenomenonId >= 0) {            
            phenomenon = SimulationData.getInstance().getPhenomenonData(phenomenonId);
            
            command = new CouplingPhenomenonViewCommand(viewData, phenomenonData,
                    quantConfig, index, phenomenon);
            command.execute();
        } else {
            command1 = new UncouplingPhenomenonViewCommand(viewData, phenomenonData,
                    quantConfig, index);
            command1.execute();
        }

        // Each edit marks the view modified, which makes closeView ask about saving. It also
        // rechecks completeness, so the error message follows the slots.
        this.view.setState(EViewState.MODIFIED);

        this.verifyViewDataCorrectness();
    }

    @Override
    public void saveData() {
        SaveCouplingDataCommand command;
        
        command = new SaveCouplingDataCommand(viewData);

        // The main controller runs the save command, which holds the working copy.
        this.mainController.handleCommand(command);

        // The state before saving is kept, so a later cancel returns to it.
        this.oldViewState = this.view.getState();

        this.view.setState(EViewState.SAVED);

        // The policy's verdict on the whole coupling setup is reported to SimulationData under the
        // view name.
        SimulationData.getInstance().modifyViewState("Coupling Phenomena",
                CouplingViewPolicy.isViewCorrect());
    }

    @Override
    public void cancelData() {
        // Discards every unsaved slot by replacing the working copy. It then clears the quantity
        // and coupling panels and restores the state recorded by the latest resetView or saveData
        // call.
        viewData = new CouplingViewData();

        this.view.eraseQuantitiesList();
        this.view.eraseCouplingComposite();

        this.view.setState(this.oldViewState);
    }

    @Override
    public void fillView() {
        HashMap<String, HashMap<Integer, List<String>>> tree;
        HashMap<Integer, List<String>> hash;
        List<String> list;
        int phenDimension;
        
        // Keys are the name-and-code of each phenomenon that needs coupling. Values map each
        // dimension that has an active quantity to the name-and-code of the geometric entities its
        // quantities of that dimension are active on. For example, permitted dimension 2 with
        // active quantities in dimensions 1 and 2 gives keys {1, 2}.
        tree = new HashMap<String, HashMap<Integer, List<String>>>(0);

        for (PhenomenonData phenConfig : SimulatorQuery.getPhenNeedsCoupling()) {
            hash = new HashMap<Integer, List<String>>(0);

            phenDimension = phenConfig.getPhenomenonConfiguration().getPhenomenon().getPermitedDimension();
            
            // Dimensions run from 0 up to and including the permitted one. Only dimensions with an
            // active quantity get a key.
            for (int i = 0; i <= phenDimension; i++) {
                if (phenConfig.hasActiveQuantityInDimension(i)) {
                    list = new LinkedList<String>();
                    for (QuantityConfiguration quantity : phenConfig.getActiveQuantities()) {
                        AGeometricEntity geomEntity = (AGeometricEntity) quantity.getGeomEntity();
                        String geomEntityStr = Util.createStringFromNameAndCode(geomEntity.getId(), geomEntity.getName());
                        // An entity with several quantities in this dimension is added only once.
                        if (quantity.getQuantity().getDimension() == i && !list.contains(geomEntityStr)) {
                            list.add(geomEntityStr);
                        }
                    }
                    
                    hash.put(i, list);
                }
            }

            tree.put(Util.createStringFromNameAndCode(phenConfig.getPhenomenonConfiguration().getId(),
                            phenConfig.getPhenomenonConfiguration().getCompleteName()), hash);
        }

        this.view.fillPathTree(tree);
    }

    @Override
    public void setView(ViewPart view) {
        this.view = (CouplingView) view;
    }

    @Override
    public void resetView() {
        // Remembered so that cancelData can restore it after the reset.
        this.oldViewState = this.view.getState();

        this.view.setState(EViewState.RESETED);
    }

    @Override
    public void verifyViewDataCorrectness() {
        // Every coupling slot of the view data must name a phenomenon.
        for (PhenomenonData data : SimulationData.getInstance().getPhenomenonData().values()) {
            // Phenomena with no coupling entry in the working copy are skipped. The first
            // phenomenon found with an empty slot stops the check as INCOMPLETE.
            if (viewData.getCouplings().get(data) != null) {
                for (List<PhenomenonData> relation : viewData.getCouplings().get(data).values()) {
                    if (relation.contains(null)) {
                        this.view.setErrorMessage("The phenomenon " + data.getPhenomenonConfiguration().getCompleteName()
                                + " has quantities that are not coupled.", EViewCorrectnessState.INCOMPLETE);
                        return;
                    }
                }
            }
        }

        this.view.setErrorMessage("", EViewCorrectnessState.CORRECT);
    }

    @Override
    public ViewPart getView() {
        return this.view;
    }

    @Override
    public boolean closeView() {
        // Only unsaved edits prompt the user. Yes saves and then hides the view, Cancel keeps it
        // open by returning false, and any other answer hides it without saving.
        if (this.view.getState().equals(EViewState.MODIFIED)) {

            switch(Assert.showMessageBox("MPhyScaS", "The data inserted in the Coupling Phenomena view is not saved. Do you want to save this data now?")) {

                case SWT.YES:
                    this.saveData();

                    break;

                case SWT.CANCEL:
                    return false;
            }
        }

        this.getView().getViewSite().getPage().hideView(this.getView());

        return true;
    }
}
