package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.QuantityTaskViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for removing a quantity task from
 * the System Configuration Screen (Quantity Products Table)
 * 
 */
public class RemoveQuantityTaskViewCommand implements IViewCommand {

    /**
     * @param qtViewData representation of the view that this command will execute
     * @param blockId id of the block to where the task quantity belongs
     * @param groupId the id of the group to where the task quantity belongs
     * @param qtId the id of the task quantity to be removed
     */
    public RemoveQuantityTaskViewCommand(QuantityTaskViewData qtViewData, int blockId, int groupId, int qtId) {
        this.viewData = qtViewData;
        this.blockId = blockId;
        this.groupId = groupId;
        // qtId is stored as quantityTaskId; only the name differs.
        this.quantityTaskId = qtId;
    }

    private QuantityTaskViewData viewData;
    private int blockId;
    private int groupId;
    private int quantityTaskId;

    /**
     * Forwards the block, group and quantity task ids in that order. Since all three are int, the
     * compiler will not flag a reordering.
     */
    public void execute() {
        viewData.removeQuantityTask(blockId, groupId, quantityTaskId);
    }

}
