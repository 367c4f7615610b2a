/*
 * Toolbar action that clears the log by delegating to the LogViewController passed at
 * construction.
 */
package br.upe.dsc.mphyscas.simulator.action;

import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.simulator.controller.LogViewController;

import org.eclipse.jface.action.Action;

public class ClearLogAction extends Action {

	private LogViewController controller;

	public ClearLogAction(LogViewController controller) {
		setId("ClearLogAction");
		setText("Clear Log");
		setImageDescriptor(Activator.getImageDescriptor("icons/wand.gif"));
		this.controller = controller;
	}

	public void run() {
		// The controller must be supplied at construction before the action runs.
		this.controller.clearLog();
	}
}
