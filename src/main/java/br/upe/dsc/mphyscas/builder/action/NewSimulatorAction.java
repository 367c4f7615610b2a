/*
 * Workbench action that starts an empty simulator description. It is enabled while the builder
 * perspective is active and disabled in any other. Running it puts a fresh SimulatorStructure into
 * the shared BuilderData singleton and clears the file name, so a later save falls through to the
 * save-as dialog. It then refreshes menus and toolbar, marks the data OPEN, notifies views through
 * modifyViewState and resets the active page's perspective. The constructor registers the action
 * as a perspective listener, so the two callbacks toggle its enabled state.
 */
package br.upe.dsc.mphyscas.builder.action;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.data.EDataStatus;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.rcp.intro.ApplicationActionBarAdvisor;
import br.upe.dsc.mphyscas.core.rcp.perspective.BuilderPerspective;
import br.upe.dsc.mphyscas.core.simulatorStructure.SimulatorStructure;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class NewSimulatorAction extends Action implements IPerspectiveListener
{

	public NewSimulatorAction(IWorkbenchWindow window)
	{
		setId("NewSimulatorAction");
		setText("New Simulator");
		setImageDescriptor(Activator.getImageDescriptor("icons/new.gif"));
		
		window.addPerspectiveListener(this);
	}
	

	public void run()
	{
		// The steps match a successful load in OpenSimulatorAction, except for where the structure
		// comes from and the null file name.
		BuilderData.getInstance().setStructure(new SimulatorStructure());
		// a new structure has no file yet, as after a start
		BuilderData.getInstance().setFileName(null);
		ApplicationActionBarAdvisor.updateMenuAndToolBar();
		BuilderData.getInstance().setStatus(EDataStatus.OPEN);
		BuilderData.getInstance().modifyViewState("", null);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().resetPerspective();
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
