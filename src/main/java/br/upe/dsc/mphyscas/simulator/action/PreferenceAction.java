/*
 * Menu action that opens the application preferences; each run builds a new
 * PreferenceSupportScreen on the default shell and shows it.
 */
package br.upe.dsc.mphyscas.simulator.action;

import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.simulator.action.support.PreferenceSupportScreen;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Action that loads and shows the preferences window of the application.
 *
 */
public class PreferenceAction extends Action implements IPerspectiveListener {

	/**
	 * Constructor
	 */
	public PreferenceAction(IWorkbenchWindow window) {
		setId("Preferences");
		setText("Preferences...");
		// It registers for perspective events, but both callbacks are empty, so the action's
		// enabled state does not depend on the active perspective.
		window.addPerspectiveListener(this);
	}

	@Override
	public void run() {
		PreferenceSupportScreen preferenceSupport = new PreferenceSupportScreen(
				Activator.getDefaultShell());
		preferenceSupport.show();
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
