/*
 * Menu or toolbar action that, when run, asks the application's main controller to redo a command.
 * The constructor gives it an id, a label and an icon, and registers it as a perspective listener
 * on the given window, whose two callbacks here do nothing.
 */
package br.upe.dsc.mphyscas.core.action;

import br.upe.dsc.mphyscas.core.rcp.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Implements redo action.
 * 
 */
public class RedoAction extends Action implements IPerspectiveListener {
	/**
	 * Constructor.
	 * 
	 * @param window
	 *            window composed
	 */
	public RedoAction(IWorkbenchWindow window) {
		this.setId("RedoAction");
		this.setText("Redo");
		this.setImageDescriptor(Activator.getImageDescriptor("icons/redo.gif"));

		window.addPerspectiveListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	public void run() {
		// The redo state lives in the static controller on Activator, not in this action.
		Activator.mainController.redoCommand();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void perspectiveActivated(IWorkbenchPage page,
			IPerspectiveDescriptor perspective) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void perspectiveChanged(IWorkbenchPage page,
			IPerspectiveDescriptor perspective, String changeId) {
	}
}
