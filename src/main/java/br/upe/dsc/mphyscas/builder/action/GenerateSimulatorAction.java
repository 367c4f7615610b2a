/*
 * Workbench action that asks for a .cpp save location and hands it to CodeGenerator. It is enabled
 * while the builder perspective is active and disabled in any other. The constructor registers the
 * action as a perspective listener on the window, so both callbacks reset its enabled state on
 * every activation or change. The target reaches the generator through the static
 * CodeGenerator.arquivo field, which has to be assigned before main is called.
 */
package br.upe.dsc.mphyscas.builder.action;

import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.rcp.perspective.BuilderPerspective;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.repository.fileManagement.CodeGenerator;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class GenerateSimulatorAction extends Action implements IPerspectiveListener
{
	public GenerateSimulatorAction(IWorkbenchWindow window)
	{
		setId("GenerateSimulatorAction");
		setText("Generate Simulator");
		setImageDescriptor(Activator.getImageDescriptor("icons/package.gif"));
		
		window.addPerspectiveListener(this);
	}

	public void run()
	{	
		// The component factory of the repository is written to the file the user chooses.
		FileDialog fileDialog = new FileDialog(Activator.getDefaultShell(), SWT.SAVE);
		fileDialog.setFilterExtensions(new String[] { "*.cpp" });
		fileDialog.setFileName("fabrica.cpp");
		fileDialog.setFilterPath(Util.getInstallationPath());

		String fileName = fileDialog.open();
		// SWT returns null from open when the dialog is cancelled, so nothing is generated and
		// arquivo keeps its previous value.
		if (fileName != null)
		{
			CodeGenerator.arquivo = new File(fileName);
			CodeGenerator.main(null);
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
