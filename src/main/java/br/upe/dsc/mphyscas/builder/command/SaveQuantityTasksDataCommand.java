package br.upe.dsc.mphyscas.builder.command;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.view.data.QuantityTaskViewData;
import br.upe.dsc.mphyscas.core.command.ICommand;

/**
 * ICommand class that is responsible for updating quantity tasks and its
 * elements to a model.
 * 
 */
public class SaveQuantityTasksDataCommand implements ICommand {

	private QuantityTaskViewData newData;
	private QuantityTaskViewData oldData;

	/**
	 * Constructor.
	 * 
	 * @param newData
	 *            new data provided by the view.
	 */
	public SaveQuantityTasksDataCommand(QuantityTaskViewData newData) {
		this.newData = newData;
		this.oldData = new QuantityTaskViewData();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.command.ICommand#execute()
	 */
	public void execute() {
		BuilderData.getInstance().setQuantityTasks(newData.getGroupQuantityTasks());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.command.ICommand#redo()
	 */
	public void redo() {
		// redo only repeats execute, and this command changes no state of its own between calls.
		execute();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.upe.dsc.mphyscas.core.command.ICommand#undo()
	 */
	public void undo() {
		BuilderData.getInstance().setQuantityTasks(oldData.getGroupQuantityTasks());
	}
}
