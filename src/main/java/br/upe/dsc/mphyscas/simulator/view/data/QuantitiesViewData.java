package br.upe.dsc.mphyscas.simulator.view.data;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.group.task.GroupTask;
import br.upe.dsc.mphyscas.core.group.task.GroupTaskQuantity;
import br.upe.dsc.mphyscas.core.group.task.IGroupTask;
import br.upe.dsc.mphyscas.simulator.group.Group;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Layer for collecting data of Quantities User Interface (UI).
 * <p>
 * Data for the view should be saved here.
 * </p>
 */
public class QuantitiesViewData {

    /**
     * Attribute quantitiesGeneralMap.
     */
    private Map<Block, Map<Group, Map<GroupTask, List<GroupTaskQuantity>>>> quantitiesGeneralMap;

    /**
     * Constructor.
     */
    public QuantitiesViewData() {

        super();

        // Maps block to group to group task to that task's quantities. It is built once from
        // BuilderData.
        quantitiesGeneralMap = new HashMap<Block, Map<Group, Map<GroupTask, List<GroupTaskQuantity>>>>(
                0);

        for (Block block : BuilderData.getInstance().getBlocks()) {

            Map<Group, Map<GroupTask, List<GroupTaskQuantity>>> groups = new HashMap<Group, Map<GroupTask, List<GroupTaskQuantity>>>(
                    0);

            for (Group group : block.getGroups()) {
                Map<GroupTask, List<GroupTaskQuantity>> groupTasks = new HashMap<GroupTask, List<GroupTaskQuantity>>(
                        0);
                for (IGroupTask iGroupTask : group.getGroupTasks().values()) {
                    // Every group task in a group must be a GroupTask. Any other IGroupTask throws
                    // ClassCastException.
                    GroupTask groupTask = (GroupTask) iGroupTask;
                    List<GroupTaskQuantity> groupTasksQuantities = groupTask
                            .getGroupTaskQuantities();
                    // The list returned by getGroupTaskQuantities is stored as is, with no copy
                    // made here.
                    groupTasks.put(groupTask, groupTasksQuantities);
                }
                groups.put(group, groupTasks);
            }
            quantitiesGeneralMap.put(block, groups);
        }
    }

    /**
     * Gets quantities general map.
     * 
     * @return quantities general map
     */
    public Map<Block, Map<Group, Map<GroupTask, List<GroupTaskQuantity>>>> getQuantitiesGeneralMap() {
        // Live map, so edits through it change this view data.
        return this.quantitiesGeneralMap;
    }

}
