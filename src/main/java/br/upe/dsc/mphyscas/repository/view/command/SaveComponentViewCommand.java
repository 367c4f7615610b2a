/*
 * Command that saves the object it was built with by passing it to the create method of a new
 * GenericDao.
 */
package br.upe.dsc.mphyscas.repository.view.command;

import br.upe.dsc.mphyscas.core.view.command.IViewCommand;
import br.upe.dsc.mphyscas.repository.dao.GenericDao;

public class SaveComponentViewCommand<T> implements IViewCommand {
	private T obj;
	
	public SaveComponentViewCommand(T obj) {
		this.obj = obj;
	}
	
	public void execute() {
		GenericDao<T> gd = new GenericDao<T>();
		gd.create(this.obj);
	}
}
