package br.upe.dsc.mphyscas.core.rcp.perspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Lays out the simulator perspective: data tree above the visualization on the left, simulator
 * views on the right.
 */
public class SimulatorPerspective implements IPerspectiveFactory {

	/**
	 * The ID of the perspective as specified in the extension.
	 */
	public static final String ID = "MPhyScas.core.perspective.simulatorPerspective";

	@Override
	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.setEditorAreaVisible(false);
		
		// Left: Create a left folder for the data tree.
		IFolderLayout left = layout.createFolder("left", IPageLayout.LEFT, 0.3f, editorArea);
				left.addView("MPhyScas.simulator.view.dataTree");


		// Refers to the "left" folder by its id, so it must be created after that folder.
		IFolderLayout folder = layout.createFolder("folder", IPageLayout.BOTTOM, 0.6f, "left");
		folder.addView("MPhyScas.simulator.view.visualization");
			
		// Right: Create a right folder for the simulator views
		IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.RIGHT, 0.7f, editorArea);
		// No view is added here; any simulator view opened later lands in this folder.
		bottom.addPlaceholder("MPhyScas.simulator.view.*");
	}
	
}
