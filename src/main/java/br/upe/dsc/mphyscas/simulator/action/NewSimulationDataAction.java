/*
 * Action that starts a new simulation by marking the shared SimulationData as open and then asking
 * the activator to close everything that is currently open.
 */
package br.upe.dsc.mphyscas.simulator.action;

import br.upe.dsc.mphyscas.core.data.EDataStatus;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class NewSimulationDataAction extends Action implements
		IPerspectiveListener {

	public NewSimulationDataAction(IWorkbenchWindow window) {
		setId("NewSimulationDataAction");
		setText("New Simulation Data");
		setImageDescriptor(Activator.getImageDescriptor("icons/new.gif"));
		window.addPerspectiveListener(this);
	}

	@Override
	public void run() {
		// The status is set before anything is closed. Unlike the open action, this one ignores
		// the boolean that safellyCloseAll returns.
		SimulationData.getInstance().setStatus(EDataStatus.OPEN);
		Activator.safellyCloseAll();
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
