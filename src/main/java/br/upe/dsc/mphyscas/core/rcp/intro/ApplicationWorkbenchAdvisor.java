/*
 * Sets up each workbench window through ApplicationWorkbenchWindowAdvisor and opens the first
 * window in the builder perspective.
 */
package br.upe.dsc.mphyscas.core.rcp.intro;

import br.upe.dsc.mphyscas.core.rcp.perspective.BuilderPerspective;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Opens the workbench window in the builder perspective.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		// Called for each window the workbench opens.
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return BuilderPerspective.ID;
	}
}
