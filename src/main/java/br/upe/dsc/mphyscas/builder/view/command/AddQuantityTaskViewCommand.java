package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.QuantityTaskViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command that creates a quantity task for a block and group in the quantity task view data. It
 * keeps the int id returned, so execute must be called before getQuantityTaskId gives a meaningful
 * value.
 */
public class AddQuantityTaskViewCommand implements IViewCommand {
    
    // VIEW DATA
    private QuantityTaskViewData viewData;
    
    // DATA
    private int blockId;
    private int groupId;
    
    /**
     * Produced by execute, not passed in. It is 0 before the first run.
     */
    private int quantityTaskId;

    // CONSTRUCTOR
    public AddQuantityTaskViewCommand(QuantityTaskViewData viewData, int blockId, int groupId) {
        this.viewData = viewData;
        this.blockId = blockId;
        this.groupId = groupId;
    }

    // METHODS    
    @Override
    public void execute() {
        // Each additional run adds another quantity task and replaces the stored id.
        this.quantityTaskId = this.viewData.addQuantityTask(this.blockId, this.groupId);
    }

    // ACCESSORS
    public int getQuantityTaskId() {
        return quantityTaskId;
    }

}
