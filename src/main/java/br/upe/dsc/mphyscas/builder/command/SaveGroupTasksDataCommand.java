package br.upe.dsc.mphyscas.builder.command;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.core.command.ICommand;

/**
 * ICommand class that is responsible for updating group tasks to a model.
 *
 */
public class SaveGroupTasksDataCommand implements ICommand {

    private GroupTaskViewData newData;
    private GroupTaskViewData oldData;

    /**
     * Constructor.
     * 
     * @param newData
     *            new data provided by the view.
     */
    public SaveGroupTasksDataCommand(GroupTaskViewData newData) {
        this.newData = newData;
        // oldData is read from BuilderData as it is before execute, so undo writes back its
        // group tasks and quantities.
        this.oldData = new GroupTaskViewData();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#execute()
     */
    public void execute() {
    	// Group tasks and their quantities are replaced together in one call.
    	BuilderData.getInstance().setGroupTasks(newData.getBlockGroupTasks(), newData.getGroupTaskQuantities());
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#redo()
     */
    public void redo() {
        execute();
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#undo()
     */
    public void undo() {
    	BuilderData.getInstance().setGroupTasks(oldData.getBlockGroupTasks(), oldData.getGroupTaskQuantities());
    }
}
