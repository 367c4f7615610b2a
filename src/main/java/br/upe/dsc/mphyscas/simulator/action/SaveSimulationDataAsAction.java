/*
 * Workbench action that sets the shared simulation data status to OPEN and then starts the save-as
 * dialog flow. It registers itself as a perspective listener when constructed, but both listener
 * callbacks are empty.
 */
package br.upe.dsc.mphyscas.simulator.action;

import br.upe.dsc.mphyscas.core.data.EDataStatus;
import br.upe.dsc.mphyscas.simulator.action.support.SaveSimulationDataSupport;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class SaveSimulationDataAsAction extends Action implements
		IPerspectiveListener {

	public SaveSimulationDataAsAction(IWorkbenchWindow window) {
		setId("SaveSimulationDataAsAction");
		setText("Save Simulation Data As...");
		window.addPerspectiveListener(this);
	}

	/**
	 * Open a file dialog for to ask for the file name.
	 */
	public void run() {
		// The status is set before the dialog opens, so it stays OPEN even if the user cancels the
		// save.
		SimulationData.getInstance().setStatus(EDataStatus.OPEN);
		SaveSimulationDataSupport.saveAs();
	}


	public void perspectiveActivated(IWorkbenchPage page,
			IPerspectiveDescriptor perspective) {
	}

	public void perspectiveChanged(IWorkbenchPage page,
			IPerspectiveDescriptor perspective, String changeId) {
	}
}
