/*
 * Builds an editable copy of which methods each phenomenon uses, arranged by block, group and
 * phenomenon, plus copies of the per-method geometry mesh and integration settings read from
 * BuilderData. The method lists are new lists, so adding or removing here leaves the phenomenon
 * configurations as they are, while the Method objects themselves are shared. The add and remove
 * calls quietly do nothing when the block, group or phenomenon is not in the map. The getters
 * return the live maps.
 */
package br.upe.dsc.mphyscas.builder.view.data;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for controlling which Block, Group, Phenomenon, and Method elements
 * should be displayed on the screen.
 */
public class MethodsViewData {

    /**
     * Block id to group id to phenomenon configuration id to the methods chosen for it.
     */
    private Map<Integer, Map<Integer, Map<Integer, List<Method>>>> blockPhenomenaMethods;

    /**
     * Method code to {shape function code, maximum geometry order}.
     */
    private Map<Integer, int[]> geomMeshGenerationConfiguration;

    /**
     * Method code to maximum integration order.
     */
    private Map<Integer, Integer> integrationMethodConfiguration;

    public MethodsViewData() {
        blockPhenomenaMethods = new HashMap<Integer, Map<Integer, Map<Integer, List<Method>>>>(0);
        
        for (Block block : BuilderData.getInstance().getBlocks()) {
            Map<Integer, Map<Integer, List<Method>>> groupPhenomenaMethods =
                                                                             new HashMap<Integer, Map<Integer, List<Method>>>(
                                                                                                                              0);
            int blockId = block.getId();
            
            for (Group group : block.getGroups()) {
                Map<Integer, List<Method>> phenomenaMethods =
                                                              new HashMap<Integer, List<Method>>(0);
                int groupId = group.getId();
                
                for (PhenomenonData phenomenonData : group.getPhenomena()) {

                    List<Method> methods = new LinkedList<Method>();
                    int phenomenonId = phenomenonData.getPhenomenonConfiguration().getId();

                    // Copies the values of the configuration's method map into a fresh list.
                    for (Method method : phenomenonData.getPhenomenonConfiguration().getMethods().values()) {
                    	methods.add(method);
                    }

                    phenomenaMethods.put(phenomenonId, methods);
                }
                
                groupPhenomenaMethods.put(groupId, phenomenaMethods);
            }
            blockPhenomenaMethods.put(blockId, groupPhenomenaMethods);
        }
        
        // Copies of the saved configuration (each array too), so edits here leave BuilderData's as it is.
        geomMeshGenerationConfiguration = new HashMap<Integer, int[]>(0);
        for (Map.Entry<Integer, int[]> entry : BuilderData.getInstance().getGeomMeshGeneratorConfiguration().entrySet()) {
            geomMeshGenerationConfiguration.put(entry.getKey(), entry.getValue().clone());
        }

        integrationMethodConfiguration = new HashMap<Integer, Integer>(BuilderData.getInstance().getIntegrationMethodConfiguration());
    }

    /**
     * Adds only when all three keys exist and the list does not already contain an equal method,
     * so duplicates are never added.
     */
    public void addMethodToPhenomenon(int blockId, int groupId, int phenomenonId, Method method) {

    	if (blockPhenomenaMethods.containsKey(blockId) && blockPhenomenaMethods.get(blockId).containsKey(groupId) && blockPhenomenaMethods.get(blockId).get(groupId).containsKey(phenomenonId)) {
    		if (!blockPhenomenaMethods.get(blockId).get(groupId).get(phenomenonId).contains(method)) {
    			blockPhenomenaMethods.get(blockId).get(groupId).get(phenomenonId).add(method);
    		}
    	}
    }

    public void removeMethodFromPhenomenon(int blockId, int groupId, int phenomenonId, Method method) {

    	if (blockPhenomenaMethods.containsKey(blockId) && blockPhenomenaMethods.get(blockId).containsKey(groupId) && blockPhenomenaMethods.get(blockId).get(groupId).containsKey(phenomenonId)) {
    		if (blockPhenomenaMethods.get(blockId).get(groupId).get(phenomenonId).contains(method)) {
    			// List.remove(Object) drops the first equal element, not an element by index.
    			blockPhenomenaMethods.get(blockId).get(groupId).get(phenomenonId).remove(method);
    		}
    	}
    }

    /**
     * A missing entry starts as {0, 0}, so e.g. setMaximumGeomOrder(4, 3) on a new code leaves {0,
     * 3}; the two setters fill separate slots of the same array.
     */
    public void setGeomShapeFunctionCode(int methodCode, int value) {
        if (!geomMeshGenerationConfiguration.containsKey(methodCode)) {
            geomMeshGenerationConfiguration.put(methodCode, new int[2]);
        }

        geomMeshGenerationConfiguration.get(methodCode)[0] = value;
    }

    public void setMaximumGeomOrder(int methodCode, int value) {
        if (!geomMeshGenerationConfiguration.containsKey(methodCode)) {
            geomMeshGenerationConfiguration.put(methodCode, new int[2]);
        }

        geomMeshGenerationConfiguration.get(methodCode)[1] = value;
    }

    /**
     * Replaces any earlier value for the method code.
     */
    public void setMaximumIntegrationOrder(int methodCode, int value) {
        integrationMethodConfiguration.put(methodCode, value);
    }

    public Map<Integer, Map<Integer, Map<Integer, List<Method>>>> getBlockPhenomenaMethods() {
        return blockPhenomenaMethods;
    }

    public Map<Integer, int[]> getGeomMeshGenerationConfiguration() {
        return geomMeshGenerationConfiguration;
    }

    public Map<Integer, Integer> getIntegrationMethodConfiguration() {
        return integrationMethodConfiguration;
    }
}
