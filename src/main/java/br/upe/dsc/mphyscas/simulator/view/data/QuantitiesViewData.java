package br.upe.dsc.mphyscas.simulator.view.data;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.group.task.GroupTask;
import br.upe.dsc.mphyscas.core.group.task.GroupTaskQuantity;
import br.upe.dsc.mphyscas.core.group.task.IGroupTask;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.geometry.AGeometricEntity;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;

import java.util.HashMap;
import java.util.LinkedList;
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
     * Ids of the geometric entities each quantity is active on, by phenomenon id and quantity
     * code.
     */
    private Map<Integer, Map<Integer, List<Integer>>> activations;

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

        // Starts from the quantities active in SimulationData.
        activations = new HashMap<Integer, Map<Integer, List<Integer>>>(0);
        for (PhenomenonData phenomenonData : SimulationData.getInstance().getPhenomenonData().values()) {
            for (QuantityConfiguration qtyConfig : phenomenonData.getActiveQuantities()) {
                activateQuantity(phenomenonData.getPhenomenonConfiguration().getId(), qtyConfig
                        .getQuantity().getCode(), ((AGeometricEntity) qtyConfig.getGeomEntity()).getId());
            }
        }
    }

    /**
     * Activates a quantity of a phenomenon on a geometric entity.
     */
    public void activateQuantity(int phenomenonId, int quantityCode, int geomEntityId) {
        if (!activations.containsKey(phenomenonId)) {
            activations.put(phenomenonId, new HashMap<Integer, List<Integer>>(0));
        }
        if (!activations.get(phenomenonId).containsKey(quantityCode)) {
            activations.get(phenomenonId).put(quantityCode, new LinkedList<Integer>());
        }
        if (!activations.get(phenomenonId).get(quantityCode).contains(geomEntityId)) {
            activations.get(phenomenonId).get(quantityCode).add(geomEntityId);
        }
    }

    /**
     * Deactivates a quantity of a phenomenon on a geometric entity.
     */
    public void deactivateQuantity(int phenomenonId, int quantityCode, int geomEntityId) {
        if (activations.containsKey(phenomenonId) && activations.get(phenomenonId).containsKey(quantityCode)) {
            activations.get(phenomenonId).get(quantityCode).remove(Integer.valueOf(geomEntityId));
        }
    }

    /**
     * Gets the ids of the geometric entities each quantity is active on, by phenomenon id and
     * quantity code.
     * 
     * @return the activations
     */
    public Map<Integer, Map<Integer, List<Integer>>> getActivations() {
        return this.activations;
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
