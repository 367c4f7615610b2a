/*
 * Action that loads a simulator structure from a .zip file and installs it as the current model.
 * After checking the extension and that the file exists, it resets SimulationData, records the
 * path in BuilderData and reads the structure with SimulatorReader. It then adds two built-in
 * methods and hands the structure to BuilderData and its phenomena data to SimulationData. A
 * rejected file or a failed read closes the structure in SimulationData. Perspective events enable
 * the action for the simulator perspective and disable it for any other.
 */
package br.upe.dsc.mphyscas.simulator.action;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.data.EDataStatus;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.fileManagement.SimulatorReader;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.rcp.intro.ApplicationActionBarAdvisor;
import br.upe.dsc.mphyscas.core.simulatorStructure.SimulatorStructure;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Opens a Simulator Structure and load it into memory.
 */
public class OpenSimulatorStructureAction extends Action implements IPerspectiveListener {

	/**
	 * Constructor
	 * @param window IWorkbenchWindow
	 */
	public OpenSimulatorStructureAction(IWorkbenchWindow window) {
		setId("OpenSimulatorStructureAction");
		setText("Open Simulator Structure...");
		setImageDescriptor(Activator.getImageDescriptor("icons/open.gif"));
		window.addPerspectiveListener(this);
	}

	@Override
	public void run() {
		// The .zip filter only limits what the dialog lists, so the returned name is checked again
		// below.
		FileDialog fileDialog = new FileDialog(Activator.getDefaultShell(), SWT.OPEN);
		fileDialog.setFilterExtensions(new String[] { "*.zip" });
		fileDialog.setFileName("Simulator Structure");
		fileDialog.setFilterPath(Util.getInstallationPath());
		String simulatorStructureStr = fileDialog.open();

		// A null name means the dialog was cancelled, and then no model state changes.
		if(simulatorStructureStr != null) {
			// endsWith is case-sensitive, so a name ending in .ZIP is rejected the same way as a
			// file of another type.
			if(!simulatorStructureStr.endsWith(".zip")) {
				Assert.showExceptionDlg(new AssertException("An error occurred while trying to load the simulator description from the file " + simulatorStructureStr, "Selected file is not supported by the simulator."));
				
				// Clear simulator structure variable.
				SimulationData.getInstance().closeSructure();
				
				return;
			}
			
			File file = new File(simulatorStructureStr);
			
			// Validate if file exists.
			if(!file.exists()) {
				Assert.showExceptionDlg(new AssertException("An error occurred while trying to load the simulator description from the file " + simulatorStructureStr, "File does not exist."));
				
				// Clear simulator structure variable.
				SimulationData.getInstance().closeSructure();
				
				return;
			}
			
			// Reset the variables of the model.
			SimulationData.getInstance().reset();
			
			// Update Builder data
			BuilderData.getInstance().setFileName(simulatorStructureStr);
			
			// The reset and the new builder file name happen before reading, so after a read
			// failure SimulationData is reset and its structure closed, while BuilderData still
			// holds the new path.
			SimulatorReader sReader = new SimulatorReader();
			
			try {
				SimulatorStructure structure = sReader.readSimulatorFile(simulatorStructureStr);
				if(structure != null) {
					// Add built-in MPhyScas objects
					// Add built-in Method to Simulator Structure
					Method lineMethod = new Method(10, "Line", "Curve");
					lineMethod.setVersion("0.0.1");
					
					structure.addMethod(lineMethod);
					
					Method arcMethod = new Method(11, "Circunference Arc", "Curve");
					arcMethod.setVersion("0.0.1");
					
					// This path is relative, so it resolves against the process working directory.
					// If reading it throws, the catch below closes the structure even though the
					// structure itself was read.
					File gFile = new File("PhenGUI/CircunferenceArc.xml");
					byte[] guiFile = Util.readFile(gFile);
	
					arcMethod.setGuiFile(guiFile);
					
					structure.addMethod(arcMethod);
					
					// Update Builder data
					BuilderData.getInstance().setStructure(structure);
	
					// update data
					SimulationData.getInstance().setPhenomenaDataList(structure.getPhenomenaData());
					
					// update the toolbar and menubar
					ApplicationActionBarAdvisor.updateMenuAndToolBar();
				
					// Updates the GUI upon loading the simulation data.
					SimulationData.getInstance().setStatus(EDataStatus.OPEN);
					
					SimulationData.getInstance().modifyViewState("", null);
				} else {
					// A null structure from the reader closes the structure without showing any
					// message.
					SimulationData.getInstance().closeSructure();
				}
			} catch (Exception e) {
				// Clear simulator structure variable.
				SimulationData.getInstance().closeSructure();
				
				// An AssertException keeps its own messages; any other exception is wrapped with
				// the file path and its message, which may be null.
				if(e instanceof AssertException) {
					Assert.showExceptionDlg((AssertException)e);
				} else {
					Assert.showExceptionDlg(new AssertException("an error occurred while trying to load simulator description from the file " + simulatorStructureStr, e.getMessage()));
				}
			}
						
		}
	}

	@Override
	public void perspectiveActivated(IWorkbenchPage page,
			IPerspectiveDescriptor perspective) {

		// Both perspective callbacks apply the same rule, so the action follows the simulator
		// perspective both when a perspective is activated and when it changes.
		if (perspective.getId().equals(
				"MPhyScas.core.perspective.simulatorPerspective")) {
			// Enable Functionality.
			setEnabled(true);
		} else {
			// Disable Functionality.
			setEnabled(false);
		}
	}

	@Override
	public void perspectiveChanged(IWorkbenchPage page,
			IPerspectiveDescriptor perspective, String changeId) {

		if (perspective.getId().equals(
				"MPhyScas.core.perspective.simulatorPerspective")) {
			// Enable Functionality.
			setEnabled(true);
		} else {
			// Disable Functionality.
			setEnabled(false);
		}
	}

}
