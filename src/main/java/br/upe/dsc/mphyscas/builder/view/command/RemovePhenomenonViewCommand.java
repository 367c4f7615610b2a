package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.PhenomenaViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for removing a phenomenon.
 * 
 */
public class RemovePhenomenonViewCommand implements IViewCommand {

    private PhenomenaViewData viewData;
    private int blockId;
    private int groupId;
    private int phenomenonId;

    /**
     * @param viewData view data of the phenomena
     * @param blockId the id of the block from which the phenomenon will be removed
     * @param groupId the id of the group from which the phenomenon will be removed
     * @param phenomenonId the id of the phenomenon to be removed
     */
    public RemovePhenomenonViewCommand(PhenomenaViewData viewData, int blockId, int groupId, int phenomenonId) {
        // Only stores the ids. Nothing is checked or removed until execute runs, so building the
        // command leaves viewData untouched.
        this.viewData = viewData;
        this.blockId = blockId;
        this.groupId = groupId;
        this.phenomenonId = phenomenonId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.upe.dsc.mphyscas.core.view.command.IViewCommand#execute()
     */
    public void execute() {
        // The order is block, group, phenomenon, all int.
        viewData.removePhenomenon(blockId, groupId, phenomenonId);
    }

}
