package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.PhenomenaViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for removing
 * a required system data from a phenomenon.
 * 
 */
public class RemovePhenomenonRequiredSystemDataViewCommand implements IViewCommand {

    private PhenomenaViewData viewData;
    private int index;
    private int phenomenonId;

    public RemovePhenomenonRequiredSystemDataViewCommand(PhenomenaViewData viewData, int phenomenonId, int index) {
        this.viewData = viewData;
        this.phenomenonId = phenomenonId;
        this.index = index;
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.view.command.IViewCommand#execute()
     */
    public void execute() {
        // phenomenonId goes first, then index. Both ints were fixed at construction, and the
        // compiler cannot catch them swapped.
        viewData.removeRequiredSystemData(phenomenonId, index);
    }

}
