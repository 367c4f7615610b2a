/*
 * Workbench action that asks the platform job manager to cancel every job that reports belonging
 * to the SimulatorJob class as its family.
 */
package br.upe.dsc.mphyscas.simulator.action;

import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.simulator.action.support.SimulatorJob;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class CancelSimulationAction extends Action implements
		IPerspectiveListener {

	public CancelSimulationAction(IWorkbenchWindow window) {
		setId("CancelSimulationAction");
		setText("Cancel Simulation");
		setImageDescriptor(Activator.getImageDescriptor("icons/abort.gif"));
		// The action registers for perspective events, but both callbacks are empty, so its
		// enabled state does not change with the perspective.
		window.addPerspectiveListener(this);
	}

	@Override
	public void run() {
		Job.getJobManager().cancel(SimulatorJob.class);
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
