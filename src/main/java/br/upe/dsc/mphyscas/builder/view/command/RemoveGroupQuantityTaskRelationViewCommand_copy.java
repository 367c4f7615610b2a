package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.AlgorithmConfigurationViewData_copy;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Command responsible for removing a relation between a
 * group quantity and a task quantity in the quantity relations table
 * 
 */
public class RemoveGroupQuantityTaskRelationViewCommand_copy implements IViewCommand {

    /**
     * @param viewData
     *            representation of the view that this command will execute
     * @param blockId
     *            id of the block to where the group quantity belongs
     * @param kernelTaskTag
     *            tag attribute of the kernel task
     * @param algorithmTaskTag
     *            tag attribute of the algorithm task
     * @param groupId
     *            the id of the group of the relation
     */
    public RemoveGroupQuantityTaskRelationViewCommand_copy(AlgorithmConfigurationViewData_copy viewData, int blockId, String kernelTaskTag,
            String algorithmTaskTag, int groupId) {
        // The fields are assigned in a different order than the parameters. That is harmless,
        // since no assignment depends on another.
        this.viewData = viewData;
        this.kernelTaskTag = kernelTaskTag;
        this.blockId = blockId;
        this.algorithmTaskTag = algorithmTaskTag;
        this.groupId = groupId;
    }

    private AlgorithmConfigurationViewData_copy viewData;
    private int blockId, groupId;
    private String algorithmTaskTag, kernelTaskTag;

    /*
     * (non-Javadoc)
     * @see br.upe.dsc.mphyscas.core.view.command.IViewCommand#execute()
     */
    public void execute() {
        // The arguments are forwarded in constructor order: blockId, kernelTaskTag,
        // algorithmTaskTag, groupId. Both tags are String and both ids are int, so swapping either
        // pair still compiles.
        viewData.removeGroupQuantityTaskRelation(blockId, kernelTaskTag, algorithmTaskTag, groupId);
    }
}
