/*
 * Action that asks for a directory and writes the current simulation model there as a set of input
 * files. Geometry and mesh files come from SimulationData's geometry, most other files from its
 * phenomenon data, and the assembler-task and group files from BuilderData; both models are read
 * through their shared getInstance objects. The success message appears only when every writer
 * returns. The first AssertException stops the remaining writes and is shown in a dialog.
 */
package br.upe.dsc.mphyscas.simulator.action;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.group.task.AssemblerTask;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.fileManagement.ExportSimulationData;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Exports simulation data to a user-selected folder.
 *
 */
public class ExportSimulationDataAction extends Action implements
		IPerspectiveListener {

	public ExportSimulationDataAction(final IWorkbenchWindow window) {
		setId("ExportSimulationDataAction");
		setText("Export Simulation Data...");
		// The perspective callbacks are empty, so registering as a listener never changes whether
		// the action is enabled.
		window.addPerspectiveListener(this);
	}

	@Override
	public void run() {
		try {
			SimulationData simulationData = SimulationData.getInstance();
			DirectoryDialog directoryDialog = new DirectoryDialog(
					Activator.getDefaultShell(), SWT.SAVE);
			directoryDialog.setText("Select a folder to export the files.");
			// open returns null when the user cancels the dialog, and then nothing is written.
			String dir = directoryDialog.open();
			if (dir == null) {
				return;
			}
			// The files are written one after another in this order, so a failure partway leaves
			// the earlier files in the directory and skips the later ones.
			ExportSimulationData.exportGeometryFile(simulationData.getGeometry(),
					dir);
			ExportSimulationData.exportGeomMeshFile(simulationData.getGeometry(),
					dir);
			ExportSimulationData.printPhenGeomRelationFile(simulationData
					.getPhenomenonData().values(), dir);
			ExportSimulationData.printQuantityFile(simulationData
					.getPhenomenonData().values(), dir);
			ExportSimulationData.printBoundCondFIle(simulationData
					.getPhenomenonData().values(), dir);
			ExportSimulationData.printCouplingFile(simulationData
					.getPhenomenonData().values(), dir);
			// This writer receives the AssemblerTask entries of the builder's group tasks, not
			// phenomenon data.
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
			Assert.showMessageDlg("MPhyScas",
					"The data was successfully exported.");
		} catch (AssertException e) {
			Assert.showExceptionDlg(e);
		}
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
