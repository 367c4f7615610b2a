/*
 * Closes all controller views before the simulation data is saved or cleared, and otherwise acts
 * as the application's plugin entry point. It keeps the current plugin instance and creates the
 * shared MainController on start. Static helpers load images, read and hide views on the active
 * workbench page, and close every controller's view.
 */
package br.upe.dsc.mphyscas.core.rcp;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.data.EDataStatus;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.rcp.intro.ApplicationActionBarAdvisor;
import br.upe.dsc.mphyscas.simulator.action.support.SaveSimulationDataSupport;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;

import java.util.ArrayList;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "MPhyScas";

	private static Activator plugin;

	/**
	 * Public and static so that other classes, such as ApplicationActionBarAdvisor, read it
	 * directly; it stays null until start runs.
	 */
	public static MainController mainController;

	public Activator() {
		// getDefault returns this instance until stop clears it.
		plugin = this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Created after super.start has finished, and getDefaultShell and safellyCloseAll both
		// depend on it.
		mainController = new MainController();
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		// A missing image shows an error dialog but still returns null, so callers must handle
		// null.
		ImageDescriptor image = imageDescriptorFromPlugin(PLUGIN_ID, path);
		if (image == null) {
			Assert.showExceptionDlg(new AssertException(
					"Error when trying to load image.",
					"Can not find the image " + path));
		}
		return image;
	}

	public static Shell getDefaultShell() {
		return mainController.getShell();
	}

	public static IViewReference[] getOpenViews() {
		// Needs an active workbench window and page, since every call in the chain dereferences
		// the one before it.
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow()
		.getActivePage().getViewReferences();
	}

	public static void hideView(String viewId) {
		IViewReference viewRef = PlatformUI.getWorkbench()
		.getActiveWorkbenchWindow().getActivePage()
		.findViewReference(viewId);
		// A view that is not open is silently ignored.
		if (viewRef != null) {
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
			.hideView(viewRef);
		}
	}

	/**
	 * Each controller's view closes in turn, and the first one that refuses stops the loop and
	 * returns false. Views after it stay open. If simulation data is still open, the user is asked
	 * whether to save, and at that prompt cancel, or a save that is cancelled, returns false.
	 */
	public static boolean safellyCloseAll() {
		// A copy, since views unregister their controllers as they close.
		for (IController controller : new ArrayList<IController>(mainController
				.getControllerList().values())) {
			if (!controller.closeView()) {
				return false;
			}
		}
		if (SimulationData.getInstance().getStatus() == EDataStatus.OPEN) {
			switch (Assert.showMessageBox("MPhyScaS",
					"Do you want to save these simulation data?")) {
			case SWT.YES:
				if (!SaveSimulationDataSupport.save()) {
					return false;
				}
				break;
			case SWT.NO:
				break;
			case SWT.CANCEL:
				return false;
			// Any other dialog result returns true at once and leaves the data, view state and
			// menus untouched.
			default:
				return true;
			}
			// Reached only after Yes with a successful save, or after No; the data is cleared and
			// the menus and toolbar re-evaluated against the new state.
			SimulationData.getInstance().reset();
			SimulationData.getInstance().modifyViewState("", null);
			ApplicationActionBarAdvisor.updateMenuAndToolBar();

		}
		return true;
	}
}
