/*
 * Keeps an ordered list of repository listeners and notifies each one in the order it was
 * registered; LocalRepository calls the fire methods from addComponent and removeComponent after
 * its own list has changed.
 */
package br.upe.dsc.mphyscas.core.repository;

import br.upe.dsc.mphyscas.core.component.Component;

import java.util.LinkedList;
import java.util.List;

public class RepositoryListenerSupport {

	private List<IRepositoryListener> listenerList;
	
	public RepositoryListenerSupport() 
	{
		listenerList = new LinkedList<IRepositoryListener>();
	}
	
	public void addRepositoryListener(IRepositoryListener localRepositoryListener) 
	{
		// There is no duplicate check, so a listener added twice is notified twice for each event.
		listenerList.add(localRepositoryListener);
	}
	
	public void removeRepositoryListener(IRepositoryListener localRepositoryListener) 
	{
		// Removes only the first matching registration.
		listenerList.remove(localRepositoryListener);
	}
	
	public void fireAddComponentToRepository(Component component) 
	{
		for (IRepositoryListener listener : listenerList)
			listener.handleAddComponentToRepository(component);
	}
	
	public void fireRemoveComponentToRepository(Component component)
	{
		for (IRepositoryListener listener : listenerList)
			listener.handleRemoveComponentToRepository(component);
	}
	
}
