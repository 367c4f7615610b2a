/*
 * Callbacks for a search that ends by adding a selection or cancelling.
 */
package br.upe.dsc.mphyscas.repository.util;

public interface ISearchListener {

	void handleAddEvent(Object selectedObjects);
	void handleCancelEvent();
	
}
