package br.upe.dsc.mphyscas.core.rcp.perspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Lays out the builder perspective: builder views open in a wide left folder, with the outline on
 * the right.
 */
public class BuilderPerspective implements IPerspectiveFactory {
	/**
	 * The ID of the perspective as specified in the extension.
	 */
	public static String ID = "MPhyScas.core.perspective.builderPerspective";

	@Override
	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		// The editor area stays hidden but is still the reference part that both folders split off
		// from.
		layout.setEditorAreaVisible(false);
		
		/*
		 * Left: Create a folder for the builder views and the simulator properties.
		 */
		IFolderLayout top = layout.createFolder("top", IPageLayout.LEFT, 0.70f, editorArea);
		// The wildcard lets any builder view opened later land in this folder.
		top.addPlaceholder("MPhyScas.builder.view.*");
		top.addView("MPhyScas.builder.view.simulatorProperties");

		
		// Right: Create a right folder for the outline
		IFolderLayout right = layout.createFolder("right", IPageLayout.RIGHT, 0.30f, editorArea);
		right.addView("MPhyScas.builder.view.outline");

	}
	
}
