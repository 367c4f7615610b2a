/*
 * Keeps an editable copy of the phenomena of every block and group, taken from BuilderData at
 * construction, together with each phenomenon's exposed and required system data names and its
 * phenomenon mesh settings. The general table holds text rows for the screen, while a flat map
 * from phenomenon id to Phenomenon supplies names and flags; addPhenomenon and removePhenomenon
 * keep the two in step. New ids come from a counter that every instance shares. The list and mesh
 * setters create missing entries on demand, and all getters return the live maps.
 */
package br.upe.dsc.mphyscas.builder.view.data;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.phenomenon.Phenomenon;
import br.upe.dsc.mphyscas.core.phenomenon.PhenomenonConfiguration;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for controlling which Block, Group, and Phenomenon elements should
 * appear on the screen
 */
public class PhenomenaViewData {

    /**
     * Block id to group id to phenomenon id to {suffix, description, number of phenomenon meshes,
     * number of geometry meshes}, all held as text.
     */
    private Map<Integer, Map<Integer, Map<Integer, String[]>>> phenomenaGeneralMap;

    /**
     * Phenomenon id to its Phenomenon, over all blocks and groups.
     */
    private Map<Integer, Phenomenon> phenomenaMap;

    /**
     * Phenomenon id to phenomenon mesh id to {geometry mesh, shape function code, maximum
     * phenomenon order}.
     */
    private Map<Integer, Map<Integer, int[]>> phenMeshConfiguration;

    private Map<Integer, List<String>> exposedSystemDataParameters;

    private Map<Integer, List<String>> requiredSystemDataParameters;

    /**
     * Counter value seen at construction, for comparison with later ids.
     */
    private int oldPhenomenonId;

    /**
     * Static, so every instance draws ids from one sequence.
     */
    private static int nextPhenomenonId;

    public PhenomenaViewData() {
        phenomenaGeneralMap = new HashMap<Integer, Map<Integer, Map<Integer, String[]>>>(0);

        phenomenaMap = new HashMap<Integer, Phenomenon>(0);

        for (Block block : BuilderData.getInstance().getBlocks()) {
            Map<Integer, Map<Integer, String[]>> groupsMap =
                                                             new HashMap<Integer, Map<Integer, String[]>>(
                                                                                                          0);
            for (Group group : block.getGroups()) {
                Map<Integer, String[]> phenMap = new HashMap<Integer, String[]>(0);

                for (PhenomenonData phenomenonData : group.getPhenomena()) { 

                    phenMap.put(
                                phenomenonData.getPhenomenonConfiguration().getId(),
                                new String[] {
                                              phenomenonData.getPhenomenonConfiguration().getSuffix(),
                                              phenomenonData.getPhenomenonConfiguration().getDescription(),
                                              Integer.toString(phenomenonData.getPhenomenonConfiguration().getNumberOfPhenomenonMeshes()),
                                              Integer.toString(phenomenonData.getPhenomenonConfiguration().getNumberOfGeometryMeshes())});

                    phenomenaMap.put(
                                     phenomenonData.getPhenomenonConfiguration().getId(),
                                     phenomenonData.getPhenomenonConfiguration().getPhenomenon());
                }
                groupsMap.put(group.getId(), phenMap);
            }
            phenomenaGeneralMap.put(block.getId(), groupsMap);
        }
        
        exposedSystemDataParameters = new HashMap<Integer, List<String>>(0);

        requiredSystemDataParameters = new HashMap<Integer, List<String>>(0);

        // The system data lists are read from BuilderData.getPhenomenaData(), not from the groups.
        // They are copies, so edits reach the phenomena only on save.
        for (PhenomenonData phenomenonData : BuilderData.getInstance().getPhenomenaData()) {

        	exposedSystemDataParameters.put(
                                            phenomenonData.getPhenomenonConfiguration().getId(),
                                            new LinkedList<String>(phenomenonData.getPhenomenonConfiguration().getExposedSystemData()));

        	requiredSystemDataParameters.put(
	                                             phenomenonData.getPhenomenonConfiguration().getId(),
	                                             new LinkedList<String>(phenomenonData.getPhenomenonConfiguration().getRequiredSystemData()));
        }

        phenMeshConfiguration = new HashMap<Integer, Map<Integer, int[]>>(0);

        // The saved phenomenon meshes are copied, so a later save or an undo keeps them.
        for (PhenomenonData phenomenonData : BuilderData.getInstance().getPhenomenaData()) {
            Map<Integer, int[]> phenMeshes = phenomenonData.getPhenomenonConfiguration().getPhenMeshConfiguration();
            // A phenomenon without mesh settings gets no entry here; the mesh setters create one
            // when first used.
            if (phenMeshes != null) {
                phenMeshConfiguration.put(phenomenonData.getPhenomenonConfiguration().getId(), new HashMap<Integer, int[]>(0));
                for (Integer phenMeshId : phenMeshes.keySet()) {
                    // Each array is cloned, so writes here do not reach the saved configuration.
                    phenMeshConfiguration.get(phenomenonData.getPhenomenonConfiguration().getId()).put(phenMeshId, phenMeshes.get(phenMeshId).clone());
                }
            }
        }

        oldPhenomenonId = nextPhenomenonId;
    }

    /**
     * Wraps the phenomenon in a new configuration under the next id and fills its table row from
     * that configuration's values; the block and group must already be in the map, as the lookups
     * are not checked.
     */
    public int addPhenomenon(int blockId, int groupId, Phenomenon phenomenon) {

        int phenomenonId = getNextPhenomenonId();

        PhenomenonConfiguration phenomenonConfiguration =
                                                          new PhenomenonConfiguration(
                                                                                      phenomenonId,
                                                                                      phenomenon);
        PhenomenonData phenomenonData = new PhenomenonData(phenomenonConfiguration);

        Map<Integer, String[]> phenomena = phenomenaGeneralMap.get(blockId).get(groupId);

        if (!phenomena.containsKey(phenomenonData.getPhenomenonConfiguration().getId())) {
            String[] values =
                              new String[] {
                                            phenomenonData.getPhenomenonConfiguration().getSuffix(),
                                            phenomenonData.getPhenomenonConfiguration().getDescription(),
                                            Integer.toString(phenomenonData.getPhenomenonConfiguration().getNumberOfPhenomenonMeshes()),
                                            Integer.toString(phenomenonData.getPhenomenonConfiguration().getNumberOfGeometryMeshes())};

            phenomena.put(phenomenonData.getPhenomenonConfiguration().getId(), values);

            phenomenaMap.put(
                             phenomenonData.getPhenomenonConfiguration().getId(),
                             phenomenonData.getPhenomenonConfiguration().getPhenomenon());
        }

        // The new id starts with empty system data lists.
        exposedSystemDataParameters.put(phenomenonId, new LinkedList<String>());     
        requiredSystemDataParameters.put(phenomenonId, new LinkedList<String>());

        return phenomenonId;
    }

    /**
     * The table row and flat entry go only if the phenomenon is in the given group, but the system
     * data lists are dropped in either case.
     */
    public void removePhenomenon(int blockId, int groupId, int phenomenonId) {
        Map<Integer, String[]> phenomena = phenomenaGeneralMap.get(blockId).get(groupId);

        if (phenomena.containsKey(phenomenonId)) {
            phenomena.remove(phenomenonId);
            phenomenaMap.remove(phenomenonId);
        }

        exposedSystemDataParameters.remove(phenomenonId);       
        requiredSystemDataParameters.remove(phenomenonId);
    }

    /**
     * Creates the list on first use, then appends, so the same name can appear twice.
     */
    public void addExposedSystemData(int phenomenonId, String systemDataName) {
        if (!exposedSystemDataParameters.containsKey(phenomenonId)) {
            exposedSystemDataParameters.put(phenomenonId, new LinkedList<String>());
        }
        exposedSystemDataParameters.get(phenomenonId).add(systemDataName);
    }

    /**
     * Removes by position, so the index must be from 0 to size minus 1; on a list just created,
     * any index throws IndexOutOfBoundsException.
     */
    public void removeExposedSystemData(int phenomenonId, int index) {
        if (!exposedSystemDataParameters.containsKey(phenomenonId)) {
            exposedSystemDataParameters.put(phenomenonId, new LinkedList<String>());
        }
        exposedSystemDataParameters.get(phenomenonId).remove(index);
    }

    /**
     * Replaces the entry at the index, which must already exist, with the same range rule as
     * removal.
     */
    public void setExposedDataDefinition(int phenomenonId, int index, String definition) {
        if (!exposedSystemDataParameters.containsKey(phenomenonId)) {
            exposedSystemDataParameters.put(phenomenonId, new LinkedList<String>());
        }
        exposedSystemDataParameters.get(phenomenonId).set(index, definition);
    }

    public void addRequiredSystemData(int phenomenonId, String systemDataName) {
        if (!requiredSystemDataParameters.containsKey(phenomenonId)) {
            requiredSystemDataParameters.put(phenomenonId, new LinkedList<String>());
        }
        requiredSystemDataParameters.get(phenomenonId).add(systemDataName);
    }

    public void removeRequiredSystemData(int phenomenonId, int index) {
        if (!requiredSystemDataParameters.containsKey(phenomenonId)) {
            requiredSystemDataParameters.put(phenomenonId, new LinkedList<String>());
        }
        requiredSystemDataParameters.get(phenomenonId).remove(index);
    }

    /**
     * Same rules as setExposedDataDefinition, applied to the required list.
     */
    public void setRequiredDataDefinition(int phenomenonId, int index, String definition) {
        if (!requiredSystemDataParameters.containsKey(phenomenonId)) {
            requiredSystemDataParameters.put(phenomenonId, new LinkedList<String>());
        }
        requiredSystemDataParameters.get(phenomenonId).set(index, definition);
    }

    /**
     * Post-increment: a counter at 3 returns 3 and leaves 4.
     */
    public int getNextPhenomenonId() {
        return nextPhenomenonId++;
    }

    public static void setNextPhenomenonId(int nextPhenomenonId) {
        PhenomenaViewData.nextPhenomenonId = nextPhenomenonId;
    }

    public int getOldPhenomenonId() {
        return oldPhenomenonId;
    }

    public Map<Integer, Map<Integer, Map<Integer, String[]>>> getPhenomenaGeneralMap() {
        return phenomenaGeneralMap;
    }

    public Map<Integer, Phenomenon> getPhenomenaMap() {
        return phenomenaMap;
    }

    // Setters for general phenomena panel
    public void setPhenomenonSuffix(int blockId, int groupId, int phenomenonId,
                                                       String phenomenonSuffix) {

        // The check looks only at the flat map, so the caller must pass the block and group that
        // hold the phenomenon for the row lookup to find it.
        if (phenomenaMap.containsKey(phenomenonId)) {

        	String[] values = phenomenaGeneralMap.get(blockId).get(groupId).get(phenomenonId);
            values[0] = phenomenonSuffix;
        }
    }

    public void setPhenomenonDescription(int blockId, int groupId, int phenomenonId,
                                                            String phenomenonDescription) {
        if (phenomenaMap.containsKey(phenomenonId)) {

        	String[] values = phenomenaGeneralMap.get(blockId).get(groupId).get(phenomenonId);
            values[1] = phenomenonDescription;
        }
    }

    /**
     * The mesh counts are stored as the text given, with no parsing or range check.
     */
    public void setPhenomenonMeshes(int blockId, int groupId, int phenomenonId, String numMeshes) {

        if (phenomenaMap.containsKey(phenomenonId)) {
            String[] values = phenomenaGeneralMap.get(blockId).get(groupId).get(phenomenonId);

            values[2] = numMeshes;
        }
    }

    public void setGeometryMeshes(int blockId, int groupId, int phenomenonId, String numMeshes) {

        if (phenomenaMap.containsKey(phenomenonId)) {
            String[] values = phenomenaGeneralMap.get(blockId).get(groupId).get(phenomenonId);
            
            values[3] = numMeshes;
        }
    }

    // Setters for specific phenomenon configuration
    public void setGeomMesh(int phenomenonId, int phenMeshId, int value) {
        if (!phenMeshConfiguration.containsKey(phenomenonId)) {
            phenMeshConfiguration.put(phenomenonId, new HashMap<Integer, int[]>(0));
        }

        if (!phenMeshConfiguration.get(phenomenonId).containsKey(phenMeshId)) {
            phenMeshConfiguration.get(phenomenonId).put(phenMeshId, new int[3]);
        }

        phenMeshConfiguration.get(phenomenonId).get(phenMeshId)[0] = value;
    }

    public void setPhenShapeFunctionCode(int phenomenonId, int phenMeshId, int value) {
        if (!phenMeshConfiguration.containsKey(phenomenonId)) {
            phenMeshConfiguration.put(phenomenonId, new HashMap<Integer, int[]>(0));
        }

        if (!phenMeshConfiguration.get(phenomenonId).containsKey(phenMeshId)) {
            phenMeshConfiguration.get(phenomenonId).put(phenMeshId, new int[3]);
        }

        phenMeshConfiguration.get(phenomenonId).get(phenMeshId)[1] = value;
    }

    public void setMaximumPhenOrder(int phenomenonId, int phenMeshId, int value) {
        if (!phenMeshConfiguration.containsKey(phenomenonId)) {
            phenMeshConfiguration.put(phenomenonId, new HashMap<Integer, int[]>(0));
        }

        if (!phenMeshConfiguration.get(phenomenonId).containsKey(phenMeshId)) {
            phenMeshConfiguration.get(phenomenonId).put(phenMeshId, new int[3]);
        }

        phenMeshConfiguration.get(phenomenonId).get(phenMeshId)[2] = value;
    }

    /**
     * Builds one "name_suffix" string per phenomenon across all blocks and groups, e.g. name Heat
     * with suffix 1 gives "Heat_1"; the order follows HashMap iteration.
     */
    public List<String> getPhenomenaNames() {
        List<String> phenomenaNames = new LinkedList<String>();

        for (Integer blockId : phenomenaGeneralMap.keySet()) {
            
            for (Integer groupId : phenomenaGeneralMap.get(blockId).keySet()) {
                
                for (Integer phenomenonId : phenomenaGeneralMap.get(blockId).get(groupId).keySet()) {
                   
                    String suffix = phenomenaGeneralMap.get(blockId).get(groupId).get(phenomenonId)[0];
                    // Relies on every id in the table also being in phenomenaMap, which the add
                    // and remove methods maintain.
                    String name = phenomenaMap.get(phenomenonId).getName();
                    phenomenaNames.add(name + "_" + suffix);
                }
            }
        }

        return phenomenaNames;
    }

    public Map<Integer, List<String>> getExposedSystemDataParameters() {
        return exposedSystemDataParameters;
    }

    public Map<Integer, List<String>> getRequiredSystemDataParameters() {
        return requiredSystemDataParameters;
    }

    /**
     * True as soon as any phenomenon of the group reports isGroupPhenomenon; a group with no
     * phenomena gives false.
     */
    public boolean hasGroupPhenomenon(int blockId, int groupId) {
        boolean contains = false;

        for (Integer phenomenonId : phenomenaGeneralMap.get(blockId).get(groupId).keySet()) {
            if (phenomenaMap.get(phenomenonId).isGroupPhenomenon()) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    public Map<Integer, Map<Integer, int[]>> getPhenMeshConfiguration() {
        return phenMeshConfiguration;
    }
}
