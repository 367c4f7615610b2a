/*
 * Controller for the data tree view, which follows the state of the simulation data. It listens to
 * SimulationData: a RESET change rebuilds the tree, a CLOSE change refills the view, and changes
 * in view correctness are forwarded to the tree. The tree is created by fillView only while the
 * data status is OPEN. The listener is registered in the constructor and removed in
 * liberateResources.
 */
package br.upe.dsc.mphyscas.simulator.controller;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.data.EDataStatus;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.data.ISimulationDataListener;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.view.DataTreeView;

import org.eclipse.ui.part.ViewPart;

public class DataTreeViewController implements IController {

    /** Attribute which references the graphical view. */
    private DataTreeView view;

    /** Data listener of the controller. */
    private ISimulationDataListener controllerListener;

    /**
     * Constructor of <code>DataTreeViewController</code>.
     */
    public DataTreeViewController() {
        this.controllerListener = new ISimulationDataListener() {
            public void handleSimulationDataChanged(String parameter, Object oldValue,
                    Object newValue) {
                // RESET always rebuilds the tree. CLOSE goes through fillView, which leaves the
                // view empty unless the data status is OPEN.
                if (parameter.equals("RESET")) {
                    view.eraseParentComposite();

                    view.createTree();
                } else if (parameter.equals("CLOSE")) {
                    fillView();
                }
            }

            public void handleViewStateChanged(String viewId, EViewCorrectnessState value) {
                // Passes the correctness state reported for a view id on to the tree entry for
                // that id.
                view.modifyViewState(viewId, value);
            }

            public void handleGeometryChanged(String parameter, Object value) {
            }

            public void handlePhenomenonConfigurationChanged(int code, String parameter,
                    Object oldValue, Object newValue) {
            }
        };

        SimulationData.getInstance().getListenerSupport().registerListener(this.controllerListener);
    }

    @Override
    public void cancelData() {

    }

    @Override
    public boolean closeView() {
        // Returns true without hiding the view, so closing it needs no confirmation.
        return true;
    }

    @Override
    public void fillView() {
        // The view is cleared first, so data that is not open shows an empty view.
        this.view.eraseParentComposite();

        if (SimulationData.getInstance().getStatus() == EDataStatus.OPEN) {
            this.view.createTree();
        }
    }

    @Override
    public ViewPart getView() {
        return this.view;
    }

    @Override
    public void liberateResources() {
        SimulationData.getInstance().getListenerSupport().removeListener(this.controllerListener);
    }

    @Override
    public void resetView() {

    }

    @Override
    public void saveData() {

    }

    @Override
    public void setView(ViewPart view) {
        this.view = (DataTreeView) view;
    }

    @Override
    public void verifyViewDataCorrectness() {

    }

}
