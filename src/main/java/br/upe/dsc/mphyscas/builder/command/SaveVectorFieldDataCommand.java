package br.upe.dsc.mphyscas.builder.command;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.view.data.VectorFieldsViewData;
import br.upe.dsc.mphyscas.core.command.ICommand;

/**
 * ICommand class that is responsible for updating group vector fields.
 *
 */
public class SaveVectorFieldDataCommand implements ICommand {

    private VectorFieldsViewData newData;
    private VectorFieldsViewData oldData;

    /**
     * Constructor.
     * 
     * @param newData
     *            new data provided by the view.
     */
    public SaveVectorFieldDataCommand(VectorFieldsViewData newData) {
        this.newData = newData;
        // oldData is read from BuilderData as it is before execute, so undo writes back its
        // vector fields.
        this.oldData = new VectorFieldsViewData();
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.command.ICommand#execute()
     */
    public void execute() {
        // The vector fields of every block are replaced as a whole.
        BuilderData.getInstance().setVectorFields(
                newData.getBlockVectorFields());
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
        BuilderData.getInstance()
                .setVectorFields(oldData.getBlockVectorFields());
    }
}
