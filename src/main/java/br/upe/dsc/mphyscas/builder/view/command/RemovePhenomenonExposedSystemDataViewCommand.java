package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.PhenomenaViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for removing
 * an exposed system data from a phenomenon.
 * 
 */
public class RemovePhenomenonExposedSystemDataViewCommand implements IViewCommand {

    private PhenomenaViewData viewData;
    private int index;
    private int phenomenonId;

    /**
     * Takes phenomenonId before index, both int, so a swapped pair compiles. Both are fixed here
     * and forwarded unchanged.
     */
    public RemovePhenomenonExposedSystemDataViewCommand(PhenomenaViewData viewData, int phenomenonId, int index) {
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
        viewData.removeExposedSystemData(phenomenonId, index);
    }

}
