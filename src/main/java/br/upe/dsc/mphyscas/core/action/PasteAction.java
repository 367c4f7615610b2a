/*
 * Pastes clipboard text into whichever text field has keyboard focus, as a workbench action with
 * its own id, label and icon. The constructor registers the action as a perspective listener of
 * the given window, and both perspective callbacks do nothing. run handles Text, Combo and
 * StyledText controls; when any other control has focus, nothing is pasted.
 */
package br.upe.dsc.mphyscas.core.action;

import br.upe.dsc.mphyscas.core.rcp.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Implements paste action on the text of the focused field.
 * 
 */
public class PasteAction extends Action implements IPerspectiveListener {
	/**
	 * Constructor.
	 * 
	 * @param window
	 *            window composed
	 */
	public PasteAction(IWorkbenchWindow window) {
		this.setId("PasteAction");
		this.setText("Paste");
		this.setImageDescriptor(Activator.getImageDescriptor("icons/paste.gif"));

		// The window keeps this action among its perspective listeners from now on.
		window.addPerspectiveListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	public void run() {
		// Display.getCurrent() is non-null only on the UI thread, so run must be called there. A
		// null focus control matches no branch and does nothing.
		Control control = Display.getCurrent().getFocusControl();
		if (control instanceof Text) {
			((Text) control).paste();
		} else if (control instanceof Combo) {
			((Combo) control).paste();
		} else if (control instanceof StyledText) {
			((StyledText) control).paste();
		}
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
