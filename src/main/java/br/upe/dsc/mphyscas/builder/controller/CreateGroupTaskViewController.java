/*
 * Ties a CreateGroupTaskView to perspective switches. In the simulator perspective the view is set
 * READ_ONLY, and in the builder perspective a READ_ONLY view returns to SAVED. Of the IController
 * methods, only setView, getView and liberateResources do anything, and closeView returns false.
 */
package br.upe.dsc.mphyscas.builder.controller;

import br.upe.dsc.mphyscas.builder.view.CreateGroupTaskView;
import br.upe.dsc.mphyscas.builder.view.data.CreateGroupTaskViewData;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.rcp.perspective.BuilderPerspective;
import br.upe.dsc.mphyscas.core.view.EViewState;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * This class is responsible for controlling the CreateGroupTaskView (<code>CreateGroupTaskView</code>) 
 * of MPhyscaS' core structure.  
 */
public class CreateGroupTaskViewController implements IController, IPerspectiveListener {
	/** 
	 * Stores a reference to this controller's view.
	 */
	private CreateGroupTaskView view;
	
	/** 
	 * Stores a reference to the MainController of MPhyscaS.
	 */
	private MainController mainController;
	
	/** 
	 * A data transfer class between this view and his controller. 
	 */
	private CreateGroupTaskViewData viewData;
	
	/**
	 * Creates an <code>CreateGroupTaskViewController</code> with an reference to 
	 * the <code>MainController</code> of MPhyscaS.
	 * 
	 * @param mainController - the MainController of MPhyscaS
	 */
	public CreateGroupTaskViewController(MainController mainController) {
		this.mainController = mainController;	
		// The listener added here is removed by liberateResources through the view's window, so
		// setView must be called before that.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(this);
	}
	
	public boolean closeView() {
		return false;
	}

	public void fillView() {
		
	}

	public ViewPart getView() {
		return view;
	}

	public void liberateResources() {
		getView().getSite().getWorkbenchWindow().removePerspectiveListener(this);
	}

	public void resetView() {
		
	}

	public void setView(ViewPart view) {
		// The ViewPart passed in must be a CreateGroupTaskView, or the cast throws
		// ClassCastException.
		this.view = (CreateGroupTaskView) view;
		
	}

	public void verifyViewDataCorrectness() {
		
	}

	public void cancelData() {
		
	}

	public void saveData() {
		
	}
	
	public void removeGroupTask(int blockCode, int groupCode, int taskIndex) {
	}
	
	public void addGroupTask(int blockCode, int groupCode) {
	}
	
	public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
		// Only a READ_ONLY view goes back to SAVED; any other state stays as it is.
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if (view.getState().equals(EViewState.READ_ONLY)) {
				view.setState(EViewState.SAVED);
			}
		} else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())) {
			view.getState().equals(EViewState.MODIFIED);
			// In the simulator perspective the view becomes READ_ONLY whatever state it had; any
			// other perspective leaves it unchanged.
			view.setState(EViewState.READ_ONLY);
		}
	}
	
	public void perspectiveChanged(IWorkbenchPage page,
			IPerspectiveDescriptor perspective, String changeId) {
		// Applies the same rules as perspectiveActivated when the perspective changes.
		if (BuilderPerspective.ID.equals(perspective.getId())) {
			if (view.getState().equals(EViewState.READ_ONLY)) {
				view.setState(EViewState.SAVED);
			}
		} else if ("MPhyScas.core.perspective.simulatorPerspective".equals(perspective.getId())) {
			view.getState().equals(EViewState.MODIFIED);
			view.setState(EViewState.READ_ONLY);
		}
	}
}
