/*
 * Workbench action that writes the current simulator description, enabled while the builder
 * perspective is active. Running it marks the shared BuilderData OPEN and delegates to
 * SaveSimulatorSupport.save. That method reuses the remembered file name, or falls back to a
 * save-as dialog when none is set.
 */
package br.upe.dsc.mphyscas.builder.action;

import br.upe.dsc.mphyscas.builder.action.support.SaveSimulatorSupport;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.data.EDataStatus;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.rcp.perspective.BuilderPerspective;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class SaveSimulatorAction extends Action implements IPerspectiveListener
{
	public SaveSimulatorAction(IWorkbenchWindow window)
	{
		setId("SaveSimulatorAction");
		setText("Save Simulator");
		setImageDescriptor(Activator.getImageDescriptor("icons/save.gif"));

		window.addPerspectiveListener(this);
	}

	public void run()
	{
		// Status is set before saving, so it is OPEN even if the user then cancels the save-as
		// dialog.
		BuilderData.getInstance().setStatus(EDataStatus.OPEN);
		
		SaveSimulatorSupport.save();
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
