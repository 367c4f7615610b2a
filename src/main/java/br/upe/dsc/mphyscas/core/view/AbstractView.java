package br.upe.dsc.mphyscas.core.view;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchPartConstants;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.part.ViewPart;

/**
 * A class to be extended by any view on the system. This abstract class contains 
 * a method to set the state of the view depending on the type given as parameter 
 * and set the error message on the top of the view. The form and the controller 
 * of the view should be set to verify if the view complies to the pre-requisites 
 * (complete view).
 */
public abstract class AbstractView extends ViewPart {
	
	private final HyperlinkAdapter messageHyperlinkListener = new HyperlinkAdapter();
		
	/**
	 * Sets the correctness state of the view with the specified message. Depending 
	 * on the state of the view, the message is shown as an error, an information 
	 * or a plain message.
	 * 
	 * @param errorMessage the message to be shown to the user on the view when it is marked as error.
	 * @param state the state of the view, it may be: CORRECT, INCOMPLETE or ERROR defined on the EViewCorrectnessState.
	 */	
	public void setErrorMessage(String errorMessage, EViewCorrectnessState state){
		// CORRECT and DISABLED both map to NONE, so the text is shown as a plain message.
		int messageType = IMessageProvider.NONE;
		if (state == EViewCorrectnessState.ERROR)
			messageType = IMessageProvider.ERROR;
		else if (state == EViewCorrectnessState.INCOMPLETE)
			messageType = IMessageProvider.INFORMATION;
				
		if (this.getForm() == null) {
			Assert.showExceptionDlg(new AssertException("Error on modifying the state of the view.","The form of the view was not set."));
		}
			
		this.getForm().addMessageHyperlinkListener(messageHyperlinkListener);
		this.getForm().setMessage(errorMessage, messageType);		
	}
	
	/** 
	 * Changes the state of the view depending on the parameter. If the parameter is MODIFIED, the view
	 * name will be marked with a trailing space, otherwise that mark is removed. In both cases the workbench 
	 * is told that the view's dirty flag may have changed (so it asks to save on close) and the data 
	 * of the view will be verified.
	 * 
	 * @param state the state of the view, it may be: SAVED, RESETED, MODIFIED or READ_ONLY defined on the EViewState
	 */
	public void modifyState(EViewState state){
		// A single trailing space in the part name marks unsaved changes. "Mesh" becomes "Mesh "
		// and goes back to "Mesh" for any other state. At most one space is added.
		if (state == EViewState.MODIFIED) {
			String viewName = this.getPartName();
			if (!viewName.endsWith(" ")) {
				viewName += " ";
			}
			this.setPartName(viewName);
		} else {
			String viewName = this.getPartName();
			if (viewName.endsWith(" ")) {
				// Only one space, the marker, is removed.
				viewName = viewName.substring(0, viewName.length() - 1);
			}
			this.setPartName(viewName);
		}
		this.firePropertyChange(IWorkbenchPartConstants.PROP_DIRTY);
		
		if (this.getController() == null) {
			Assert.showExceptionDlg(new AssertException("Error on modifying the state of the view.","The controller of the view was not set."));
		}
		
		// Data correctness is rechecked for every state, not only MODIFIED, after the name is
		// updated.
		this.getController().verifyViewDataCorrectness();	
	}		
	
	/** 
	 * Fills a Table with all elements of the string list parameter.
	 * 
	 * @param table the table that will be filled
	 * @param style the style to be used in the table elements
	 * @param items the string list with the items (data) used to fill the table
	 */
	public void fillTable(Table table, int style, List<String> items) {
		Iterator<String> it;
		String type;
		// Each string becomes a new row after any existing rows; the table is not cleared first,
		// so repeated calls duplicate rows.
		for (it = items.iterator(); it.hasNext();) {
			type = it.next();
			TableItem item = new TableItem(table, style);
			item.setText(type);
		}
	}	
	
	/**
	 * Fill a list with all items of a String list.
	 * 
	 * @param list1 the list that will be filled out.
	 * @param items the items that will be put in the list.
	 */
	public void fillList(org.eclipse.swt.widgets.List list1, List<String> items) {
		Iterator<String> it;
		String type;
		// Items are appended after existing entries; the list is not cleared first.
		for (it = items.iterator(); it.hasNext();) {
			type = it.next();
			list1.add(type);
		}
	}
	
	/**
	 * Gets the form of the view.
	 * 
	 * @return the form
	 */
	public abstract Form getForm();
	
	/**
	 * Gets the controller of the view.
	 * 
	 * @return the controller
	 */
	public abstract IController getController();

	/**
	 * Returns the state of the view.
	 */
	public abstract EViewState getState();

	/**
	 * Changes the state of the view.
	 */
	public abstract void setState(EViewState state);
	
}
