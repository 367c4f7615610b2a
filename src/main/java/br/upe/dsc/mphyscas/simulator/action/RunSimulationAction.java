/*
 * Action that writes the current simulation model as input files into Engine/InputData under the
 * installation path, then runs the simulation as a SimulatorJob. It writes the same files in the
 * same order as ExportSimulationDataAction. If an AssertException occurs there, it is shown and no
 * job is created. Otherwise the job gets a progress dialog, the log view is opened, the job is
 * scheduled and the menu and toolbar are refreshed. When the job ends, done refreshes them again
 * and reports the outcome.
 */
package br.upe.dsc.mphyscas.simulator.action;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.group.task.AssemblerTask;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.rcp.intro.ApplicationActionBarAdvisor;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.simulator.action.support.SimulatorJob;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.fileManagement.ExportSimulationData;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

public class RunSimulationAction extends Action implements IJobChangeListener,
		IPerspectiveListener {

	/**
	 * Constructor.
	 * 
	 * @param window
	 *            A workbench window.
	 */
	public RunSimulationAction(IWorkbenchWindow window) {
		setId("RunSimulationAction");
		setText("Run Simulation");
		setImageDescriptor(Activator.getImageDescriptor("icons/run.gif"));
		window.addPerspectiveListener(this);
	}

	@Override
	public void run() {

		// Path to Engine/InputData directory.
		String dir = Util.getInstallationPath() + "/Engine/InputData";

		try {
			SimulationData simulationData = SimulationData.getInstance();

			ExportSimulationData.exportGeometryFile(simulationData.getGeometry(), dir);

			ExportSimulationData.exportGeomMeshFile(simulationData.getGeometry(),dir);
			 
			ExportSimulationData.printPhenGeomRelationFile(simulationData
					.getPhenomenonData().values(), dir);

			ExportSimulationData.printQuantityFile(simulationData
					.getPhenomenonData().values(), dir);

			ExportSimulationData.printBoundCondFIle(simulationData
					.getPhenomenonData().values(), dir);

			ExportSimulationData.printCouplingFile(simulationData
					.getPhenomenonData().values(), dir);

			ExportSimulationData.printPhenQuantityDataFile(BuilderData
					.getInstance().getGroupTasksListOfType(AssemblerTask.class),
					dir);

			ExportSimulationData.printGroupTaskFile(BuilderData.getInstance()
					.getGroups(), dir);

			ExportSimulationData.printConstParameterFile(simulationData
					.getPhenomenonData().values(), dir);

			ExportSimulationData.printPhenConstParameterFile(simulationData
					.getPhenomenonData().values(), dir);

			ExportSimulationData.printWeakFormParametersFile(simulationData
					.getPhenomenonData().values(), dir);

		} catch (AssertException e) {
			// Returning here means no job is created when any input file fails to be written.
			Assert.showExceptionDlg(e);
			return;
		}

		Job analysisJob = new SimulatorJob();
		// The action listens to its own job so that done can refresh the menus and report the
		// result.
		analysisJob.addJobChangeListener(this);
		IProgressService service = PlatformUI.getWorkbench()
				.getProgressService();
		// The progress service opens this dialog when the job starts running and closes it when
		// the job finishes, so registering it before schedule covers the whole run.
		service.showInDialog(Activator.mainController.getShell(), analysisJob);
		try {
			// abre/usa a view de log
			PlatformUI.getWorkbench().getActiveWorkbenchWindow()
					.getActivePage()
					.showView("MPhyScas.simulator.view.log");
		} catch (PartInitException e) {
			// Failure to open the log view only shows a dialog; the job is still scheduled below.
			Assert
					.showExceptionDlg(
							"n\u221a\u00a3o foi poss\u221a\u2260vel abrir a view de log para acompanhar o andamento da simulacao, entretanto, ela esta em execucao",
							e);
		}
		analysisJob.schedule();
		// Enables Cancel Simulation while the job runs.
		ApplicationActionBarAdvisor.updateMenuAndToolBar();
	}

	// Interface implemented by IJobChangeListener
	public void aboutToRun(IJobChangeEvent event) {
	}

	/**
	 * Only done reacts to job events; this callback and the other lifecycle callbacks are empty.
	 */
	public void awake(IJobChangeEvent event) {
	}

	/**
	 * Called when the job ends for any reason, including cancellation or failure; a cancelled
	 * job's message says so. It is called on the job's thread, so the menu and the dialog
	 * are handed to the display thread.
	 */
	public void done(final IJobChangeEvent event) {
		// asyncExec returns without waiting, so the job thread can finish while the update waits
		// on the display thread.
		Activator.getDefaultShell().getDisplay().asyncExec(new Runnable() {
			public void run() {
				// For example, a result with CANCEL severity shows the cancelled message, OK, INFO
				// or WARNING shows Done, and ERROR shows nothing here.
				ApplicationActionBarAdvisor.updateMenuAndToolBar();
				// A failed run is already reported by the workbench with its error.
				if (event.getResult().getSeverity() != IStatus.ERROR)
					Assert.showMessageDlg("Simulation", event.getResult().getSeverity() == IStatus.CANCEL ? "The simulation was cancelled." : "Done.");
			}
		});
	}

	public void running(IJobChangeEvent event) {
	}

	public void scheduled(IJobChangeEvent event) {
	}

	public void sleeping(IJobChangeEvent event) {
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
