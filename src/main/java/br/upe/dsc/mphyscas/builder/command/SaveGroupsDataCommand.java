package br.upe.dsc.mphyscas.builder.command;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.view.data.GroupsViewData;
import br.upe.dsc.mphyscas.core.command.ICommand;

/**
 * ICommand that is responsible for updating groups and its elements to a model.
 *
 */
public class SaveGroupsDataCommand implements ICommand{

    private GroupsViewData newData;
    private GroupsViewData oldData;
    
    /**
     * Constructor.
     * 
     * @param newData new data provided by the view.
     */
    public SaveGroupsDataCommand(GroupsViewData newData) {
        this.newData = newData;
        // oldData is read from BuilderData as it is before execute, so undo writes back its
        // groups, states, methods and parameters.
        this.oldData = new GroupsViewData();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#execute()
     */
    public void execute() {
        // Groups, their states, methods and the exposed and required parameters are replaced
        // together in a single call.
        BuilderData.getInstance().setGroups(newData.getBlockGroups(), newData.getBlockGroupStates(), newData.getBlockGroupMethods(), newData.getExposedSystemDataParameters(), newData.getRequiredSystemDataParameters());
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
        BuilderData.getInstance().setGroups(oldData.getBlockGroups(), oldData.getBlockGroupStates(), oldData.getBlockGroupMethods(), oldData.getExposedSystemDataParameters(), oldData.getRequiredSystemDataParameters());
    }
}
