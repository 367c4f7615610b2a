package br.upe.dsc.mphyscas.core.controller;

import org.eclipse.ui.part.ViewPart;

/**
 * Contract for a view's controller; MainController registers implementations under a string id and
 * looks them up by it.
 */
public interface IController {
	
	public void resetView(); //resets the view to the values contained in the view data transfers
	public void fillView(); //fills the view fields when opening the view
	public void setView(ViewPart view); //sets the component's view
	public void liberateResources();
	public void verifyViewDataCorrectness();
	public ViewPart getView(); //returns the component's view
	public boolean closeView();
	public void saveData();
	public void cancelData();
}
