/*
 * Action that saves the shared simulation data: each run marks SimulationData as open and then
 * delegates the saving to SaveSimulationDataSupport.
 */
package br.upe.dsc.mphyscas.simulator.action;

import br.upe.dsc.mphyscas.core.data.EDataStatus;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.simulator.action.support.SaveSimulationDataSupport;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Saves the simulation data.
 *
 */
public class SaveSimulationDataAction extends Action implements
		IPerspectiveListener {

	public SaveSimulationDataAction(IWorkbenchWindow window) {
		setId("SaveSimulationDataAction");
		setText("Save Simulation Data");
		setImageDescriptor(Activator.getImageDescriptor("icons/save.gif"));
		// The perspective callbacks are empty, so registering as a listener does not affect
		// whether the action is enabled.
		window.addPerspectiveListener(this);
	}

	@Override
	public void run() {
		// The status is set to OPEN before saving on every run, whatever it was before.
		SimulationData.getInstance().setStatus(EDataStatus.OPEN);
		SaveSimulationDataSupport.save();
	}

	@Override
	public void perspectiveActivated(IWorkbenchPage page,
			IPerspectiveDescriptor perspective) {

	}

	@Override
	public void perspectiveChanged(IWorkbenchPage page,
			IPerspectiveDescriptor perspective, String changeId) {

	}

}
