package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.PhenomenaViewData;
import br.upe.dsc.mphyscas.core.phenomenon.Phenomenon;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command that adds a Phenomenon to a group, addressed by block id and group id, in the phenomena
 * view data. It keeps the int configuration id the view data returns, and callers read that id
 * through getPhenomenonConfigurationId after execute.
 */
public class AddPhenomenonViewCommand implements IViewCommand {
    
    // VIEW DATA
    private PhenomenaViewData viewData;
    
    // DATA
    private int blockId;
    private int groupId;
    private Phenomenon phenomenon;
    
    /**
     * Output of execute. It remains 0 until the first run and identifies the added configuration
     * afterwards.
     */
    private int phenomenonConfigurationId;

    // CONSTRUCTOR
    public AddPhenomenonViewCommand(PhenomenaViewData viewData, int blockId, int groupId,
            Phenomenon phenomenon) {
        this.viewData = viewData;
        this.blockId = blockId;
        this.groupId = groupId;
        this.phenomenon = phenomenon;
    }

    // METHODS    
    @Override
    public void execute() {
        // Adding the same Phenomenon twice through repeated runs yields whatever the view data
        // returns each time, and only the latest id is kept.
        this.phenomenonConfigurationId = this.viewData.addPhenomenon(this.blockId, this.groupId,
                                                                     this.phenomenon);
    }

    // ACCESSORS
    public int getPhenomenonConfigurationId() {
        // Returns 0, the int default, when execute has not run.
        return phenomenonConfigurationId;
    }

}
