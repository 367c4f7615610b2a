/*
 * Workbench action that loads a simulator description from a chosen .zip file into the shared
 * BuilderData singleton. It is enabled while the builder perspective is active and disabled
 * elsewhere. A cancelled dialog does nothing. A path that does not end in .zip, or that does not
 * exist, produces an error dialog and a call to closeSructure. Otherwise SimulatorReader parses
 * the file, and a non-null structure is installed, followed by the same refresh sequence
 * NewSimulatorAction uses: menus and toolbar, OPEN status, modifyViewState and a perspective
 * reset. A null result or any exception from the reader also ends in closeSructure.
 */
package br.upe.dsc.mphyscas.builder.action;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.data.EDataStatus;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.fileManagement.SimulatorReader;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.rcp.intro.ApplicationActionBarAdvisor;
import br.upe.dsc.mphyscas.core.rcp.perspective.BuilderPerspective;
import br.upe.dsc.mphyscas.core.simulatorStructure.SimulatorStructure;
import br.upe.dsc.mphyscas.core.util.Util;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class OpenSimulatorAction extends Action implements IPerspectiveListener
{
	public OpenSimulatorAction(IWorkbenchWindow window)
	{
		setId("OpenSimulatorAction");
		setText("Open Simulator");
		setImageDescriptor(Activator.getImageDescriptor("icons/open.gif"));

		window.addPerspectiveListener(this);
	}

	public void run()
	{
		FileDialog fileDialog = new FileDialog(Activator.getDefaultShell(), SWT.OPEN);
		fileDialog.setFilterExtensions(new String[] { "*.zip" });
		fileDialog.setFileName("Simulator Structure");
		fileDialog.setFilterPath(Util.getInstallationPath());

		String simulatorStr = fileDialog.open();

		if (simulatorStr != null)
		{
			// endsWith is case-sensitive, so a file named model.ZIP takes the unsupported-file
			// branch below.
			if (simulatorStr.endsWith(".zip"))
			{
				BuilderData builderData = BuilderData.getInstance();
				File file = new File(simulatorStr);
				if (file.exists())
				{
					// The name is recorded before parsing, so it is already set when a failed read
					// reaches closeSructure.
					builderData.setFileName(simulatorStr);
					
					SimulatorReader sReader = new SimulatorReader();
					try
					{
						SimulatorStructure structure = sReader.readSimulatorFile(simulatorStr);
						if (structure != null)
						{
							builderData.setStructure(structure);
							ApplicationActionBarAdvisor.updateMenuAndToolBar();
							builderData.setStatus(EDataStatus.OPEN);
							builderData.modifyViewState("", null);
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().resetPerspective();
						}
						else
						{
							builderData.closeSructure();
						}
					}
					catch (Exception e)
					{
						builderData.closeSructure();
						
						// Errors already raised as AssertException are shown unchanged; any other
						// exception is wrapped in a new AssertException naming the path and
						// carrying the original message.
						if (e instanceof AssertException)
						{
							Assert.showExceptionDlg((AssertException) e);
						}
						else
						{
							Assert.showExceptionDlg(new AssertException("an error occurred while trying to load simulator description from the file " + simulatorStr, e.getMessage()));
						}
					}
				}
				else
				{
					Assert.showExceptionDlg(new AssertException("An error occurred while trying to load the simulator description from the file " + simulatorStr, "File does not exist."));
					builderData.closeSructure();
				}
			}
			else
			{
				Assert.showExceptionDlg(new AssertException("An error occurred while trying to load the simulator description from the file " + simulatorStr, "Selected file is not supported by the simulator."));
				BuilderData.getInstance().closeSructure();
			}
		}
		
	}
	
	public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective)
	{
		if (perspective.getId().equals(BuilderPerspective.ID))
		{
			setEnabled(true);
		}
		else
		{
			setEnabled(false);
		}
	}

	public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId)
	{
		if (perspective.getId().equals(BuilderPerspective.ID))
		{
			setEnabled(true);
		}
		else
		{
			setEnabled(false);
		}
	}
}
