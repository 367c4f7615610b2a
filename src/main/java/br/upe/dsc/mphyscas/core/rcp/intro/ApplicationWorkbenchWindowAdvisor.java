/*
 * Configures each workbench window before it opens: its action bars come from
 * ApplicationActionBarAdvisor, and preWindowOpen sets the title and shows the cool bar and the
 * perspective bar.
 */
package br.upe.dsc.mphyscas.core.rcp.intro;

import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Configures the workbench window: menus, tool bar and the perspective bar.
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new ApplicationActionBarAdvisor(configurer);
	}

	/**
	 * Runs before the window's controls exist, so these settings apply from the first display.
	 */
	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setTitle("MPhyScas");
		configurer.setShowCoolBar(true);
		configurer.setShowPerspectiveBar(true);
	}
}
