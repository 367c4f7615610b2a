/*
 * Action that loads a saved simulation data XML file into the shared SimulationData. It marks the
 * data open and lets the activator close the current work. Only when that returns true does it
 * show a file dialog listing .xml files, starting in the installation path. The chosen path is
 * stored and parsed by SimulationDataInput, and then the views are refreshed; a load failure is
 * shown as an exception dialog.
 */
package br.upe.dsc.mphyscas.simulator.action;

import br.upe.dsc.mphyscas.core.data.EDataStatus;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.rcp.intro.ApplicationActionBarAdvisor;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.fileManagement.SimulationDataInput;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Opens a simulation data and load it into memory.
 *
 */
public class OpenSimulationDataAction extends Action implements
		IPerspectiveListener {

	public OpenSimulationDataAction(IWorkbenchWindow window) {
		setId("OpenSimulationDataAction");
		setText("Open Simulation Data...");
		setImageDescriptor(Activator.getImageDescriptor("icons/open.gif"));
		window.addPerspectiveListener(this);
	}

	@Override
	public void run() {
		SimulationData.getInstance().setStatus(EDataStatus.OPEN);
		if (Activator.safellyCloseAll()) {
			// The first shell of the current display parents the dialog, so this must run on the
			// UI thread, where Display.getCurrent is not null.
			FileDialog fileDialog = new FileDialog(Display.getCurrent()
					.getShells()[0], SWT.OPEN);
			fileDialog.setFilterExtensions(new String[] { "*.xml" });
			fileDialog.setFileName("Simulation Data");
			fileDialog.setFilterPath(Util.getInstallationPath());
			String fileName = fileDialog.open();
			// A cancelled or empty selection still refreshes the views, but it loads nothing and
			// does not update the menu and toolbar.
			if (fileName == null || fileName.equals("")) {
				SimulationData.getInstance().modifyViewState("", null);
			} else {
				SimulationData.getInstance().setFileName(fileName);
				// Loading uses the name read back from SimulationData, not the local fileName.
				if (SimulationData.getInstance().getFileName() != null) {
					SimulationDataInput cIn = new SimulationDataInput();
					try {
						cIn.loadSimulationData(SimulationData.getInstance()
								.getFileName());
						// Updates the GUI upon loading the simulation data.
						SimulationData.getInstance().modifyViewState("", null);
					} catch (AssertException e) {
						// After a failed load the views are not refreshed, but the menu and
						// toolbar update below still runs.
						Assert.showExceptionDlg(e);
					}
				}
				// updade the toolbar and menubar
				ApplicationActionBarAdvisor.updateMenuAndToolBar();
			}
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
