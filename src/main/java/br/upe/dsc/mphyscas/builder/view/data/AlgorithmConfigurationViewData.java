/*
 * Builds an editable snapshot of algorithm configuration from the BuilderData singleton, keyed by
 * block and by AlgorithmData. The snapshot holds per-block lists of algorithm data, per-algorithm
 * component property values, exposed and required system-data name lists, and
 * algorithm-task-to-group relations. Property values are replaced by their copy() results and
 * saved relations are copied into new maps, but the AlgorithmData objects themselves are shared
 * with BuilderData. Ids come from a static counter shared by every instance, and the constructor
 * records its value at build time. The mutators create missing inner lists or maps before changing
 * them, and the getters hand out the live maps.
 */
package br.upe.dsc.mphyscas.builder.view.data;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.task.AlgorithmTask;
import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.block.Block;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Classe <code>AlgorithmConfigurationViewData</code>.
 *
 */
public class AlgorithmConfigurationViewData {
	
	/**
	 * Shared by every instance: getNextAlgDataId post-increments it and setNextAlgDataId
	 * overwrites it for all instances at once.
	 */
	private static int nextAlgDataId;
	
	/**
	 * The value nextAlgDataId had when this instance was built, returned by getOldAlgDataId.
	 */
	private int oldAlgDataId;

	/**
	 * Block id to that block's algorithm data, in the order entries were loaded or added.
	 */
	private Map<Integer, List<AlgorithmData>> algorithmsData = new HashMap<Integer, List<AlgorithmData>>(0);
	
	/**
	 * Per algorithm data, component code to its ComponentData value, as written by
	 * setAlgorithmDataProperty.
	 */
	private Map<AlgorithmData, Map<Integer, ComponentData>> algorithmsDataProperties = new HashMap<AlgorithmData, Map<Integer,ComponentData>>(0);
	
	/**
	 * Algorithm data to algorithm task to group id to group task id, where -1 is the value
	 * relateTaskToGroup stores before a group task is chosen.
	 */
	private Map<AlgorithmData, Map<AlgorithmTask, Map<Integer, Integer>>> groupTasksPerAlgorithmTask;
	
	/**
	 * Per algorithm data, a list of exposed names that the remove and set methods address by
	 * position.
	 */
	private Map<AlgorithmData, List<String>> exposedSystemDataParameters;
	
	private Map<AlgorithmData, List<String>> requiredSystemDataParameters;
	
	
	public AlgorithmConfigurationViewData() {
		// Each block gets a new LinkedList, so adding entries here leaves the block's own list
		// unchanged, although the elements are the same AlgorithmData objects.
		for (Block block : BuilderData.getInstance().getBlocks()) {
			int blockCode = block.getId();
			List<AlgorithmData> algsData = new LinkedList<>();
			for (AlgorithmData algData : block.getAlgorithmsData()) {
				algsData.add(algData);
				HashMap<Integer,ComponentData> dataList = new HashMap<>(0);
				for (Integer key : algData.getListComponentData().keySet()) {
					// Each property value is replaced by its copy(), so edits to the values in
					// this map act on those results rather than on the objects held by the
					// AlgorithmData.
					dataList.put(key, algData.getListComponentData().get(key).copy());
				}
				algorithmsDataProperties.put(algData, dataList);
			}
			algorithmsData.put(blockCode, algsData);
		}
		
		exposedSystemDataParameters = new HashMap<>(0);
		requiredSystemDataParameters = new HashMap<>(0);
		// These lists come from BuilderData's own algorithm data collection rather than from the
		// blocks, and they are stored as returned, with no copy made here; any algorithm data
		// missing from that collection gets its list lazily in the add, remove and set methods.
		for (AlgorithmData algorithmData : BuilderData.getInstance().getAlgorithmsData()) {
			exposedSystemDataParameters.put(algorithmData, algorithmData.getExposedSystemData());
			requiredSystemDataParameters.put(algorithmData, algorithmData.getRequiredSystemData());
		}
		
		
		groupTasksPerAlgorithmTask = new HashMap<>(0);
		// The relations already saved are copied, so relating a task changes only this view data.
		// BuilderData holds no relations until the first save.
		Map<AlgorithmData, Map<AlgorithmTask, Map<Integer, Integer>>> savedRelations = BuilderData.getInstance().getGroupTasksPerAlgorithmTask();
		if (savedRelations != null) {
			for (AlgorithmData algData : savedRelations.keySet()) {
				groupTasksPerAlgorithmTask.put(algData, new HashMap<AlgorithmTask, Map<Integer, Integer>>(0));
				for (AlgorithmTask algorithmTask : savedRelations.get(algData).keySet()) {
					groupTasksPerAlgorithmTask.get(algData).put(algorithmTask, new HashMap<Integer, Integer>(savedRelations.get(algData).get(algorithmTask)));
				}
			}
		}
		
		// Snapshotting the counter here lets getOldAlgDataId report which ids existed before this
		// instance handed out new ones.
		this.oldAlgDataId = nextAlgDataId;
	}
	
	
	/**
	 * Reuses the block's entry whose kernel task tag matches and replaces its algorithm. If
	 * several entries share the tag, the last one wins. Otherwise it creates an entry with a fresh
	 * id and empty exposed and required lists. A new entry's properties are the values its
	 * parameters file gives.
	 */
	public AlgorithmData addAlgorithmData (final Block block, final KernelTask kernelTask, Algorithm algorithm) {
		AlgorithmData algData = null;
		
		if (algorithmsData.containsKey(block.getId())) {
			for (AlgorithmData data : algorithmsData.get(block.getId())) {
				// The loop does not break on a match, so with duplicate tags setAlgorithm runs on
				// every match and the last match is returned; a reused entry keeps its existing
				// lists and properties.
				if ( data.getKernelTask().getTag().equals(kernelTask.getTag()) ) {
					algData = data;
					algData.setAlgorithm(algorithm);
				}
			}
		}
		else {
			List<AlgorithmData> list = new LinkedList<>();
			algorithmsData.put(block.getId(), list);
		}
		
		if (algData == null) {
			algData = new AlgorithmData(algorithm, getNextAlgDataId());
			algData.setKernelTask(kernelTask);
			algorithmsData.get(block.getId()).add(algData);
			exposedSystemDataParameters.put(algData, new LinkedList<String>());
			requiredSystemDataParameters.put(algData, new LinkedList<String>());
			// The property map stored is the AlgorithmData's own map, not a copy, so later
			// setAlgorithmDataProperty calls for a new entry write straight into it.
			algorithmsDataProperties.put(algData, algData.getListComponentData());
		}
		
		return algData;
	}
	
	
	public void addExposedSystemData (final AlgorithmData algorithmData, final String systemDataName) {
		if (!exposedSystemDataParameters.containsKey(algorithmData)) {
			exposedSystemDataParameters.put(algorithmData, new LinkedList<String>());
		}
		exposedSystemDataParameters.get(algorithmData).add(systemDataName);
	}
	
	
	/**
	 * The index is positional (LinkedList.remove(int)), so an index outside 0..size-1 throws
	 * IndexOutOfBoundsException, including on a list just created empty.
	 */
	public void removeExposedSystemData (final AlgorithmData algorithmData, final int index) {
		if (!exposedSystemDataParameters.containsKey(algorithmData)) {
			exposedSystemDataParameters.put(algorithmData, new LinkedList<String>());
		}
		exposedSystemDataParameters.get(algorithmData).remove(index);
	}
	
	
	/**
	 * Replaces the name at the given position; as with removal, an out-of-range index throws
	 * IndexOutOfBoundsException.
	 */
	public void setExposedDataDefinition (final AlgorithmData algorithmData, final int index, final String definition) {
		if (!exposedSystemDataParameters.containsKey(algorithmData)) {
			exposedSystemDataParameters.put(algorithmData, new LinkedList<String>());
		}
		exposedSystemDataParameters.get(algorithmData).set(index, definition);
	}
	
	
	/**
	 * Appends to the end of the required list, creating that list on first use.
	 */
	public void addRequiredSystemData (final AlgorithmData algorithmData, final String systemDataName) {
		if (!requiredSystemDataParameters.containsKey(algorithmData)) {
			requiredSystemDataParameters.put(algorithmData, new LinkedList<String>());
		}
		requiredSystemDataParameters.get(algorithmData).add(systemDataName);
	}
	
	
	/**
	 * A positional remove, with the same range rule as removeExposedSystemData.
	 */
	public void removeRequiredSystemData (final AlgorithmData algorithmData, final int index) {
		if (!requiredSystemDataParameters.containsKey(algorithmData)) {
			requiredSystemDataParameters.put(algorithmData, new LinkedList<String>());
		}
		requiredSystemDataParameters.get(algorithmData).remove(index);
	}
	
	
	public void setRequiredDataDefinition (final AlgorithmData algorithmData, final int index, final String definition) {
		if (!requiredSystemDataParameters.containsKey(algorithmData)) {
			requiredSystemDataParameters.put(algorithmData, new LinkedList<String>());
		}
		requiredSystemDataParameters.get(algorithmData).set(index, definition);
	}
	
	
	/**
	 * Replaces the task's whole group map with a single entry, groupId to -1, so earlier relations
	 * for that task are dropped; for example, {2→5, 3→7} becomes {4→-1} after relating the task to
	 * group 4.
	 */
	public void relateTaskToGroup (final AlgorithmData algorithmData,
									final AlgorithmTask algorithmTask,
									final int groupId) {
		if (!groupTasksPerAlgorithmTask.containsKey(algorithmData)) {
			groupTasksPerAlgorithmTask.put(algorithmData, new HashMap<AlgorithmTask, Map<Integer,Integer>>(0));
		}
		
		groupTasksPerAlgorithmTask.get(algorithmData).put(algorithmTask, new HashMap<Integer, Integer>(0));
		groupTasksPerAlgorithmTask.get(algorithmData).get(algorithmTask).put(groupId, -1);
	}
	
	
	/**
	 * Unlike relateTaskToGroup, this changes only the given group's entry and keeps the others;
	 * for example, {4→-1} with (4, 9) becomes {4→9}, and then (6, 1) gives {4→9, 6→1}.
	 */
	public void relateTaskToGroupTask (final AlgorithmData algorithmData,
										final AlgorithmTask algorithmTask,
										final int groupId,
										final int groupTaskId) {
		if (!groupTasksPerAlgorithmTask.containsKey(algorithmData)) {
			groupTasksPerAlgorithmTask.put(algorithmData, new HashMap<AlgorithmTask, Map<Integer,Integer>>(0));
		}
		
		if (!groupTasksPerAlgorithmTask.get(algorithmData).containsKey(algorithmTask)) {
			groupTasksPerAlgorithmTask.get(algorithmData).put(algorithmTask, new HashMap<Integer,Integer>(0));
		}
		
		groupTasksPerAlgorithmTask.get(algorithmData).get(algorithmTask).put(groupId, groupTaskId);
	}
		
	
	/**
	 * The value is stored under its own component code, so it replaces any earlier value with the
	 * same code.
	 */
	public void setAlgorithmDataProperty (ComponentData value, AlgorithmData algData) {
		if (algorithmsDataProperties.containsKey(algData)) {
			algorithmsDataProperties.get(algData).put(value.getComponentCode(), value);
		}
		else {
			algorithmsDataProperties.put(algData, new HashMap<Integer, ComponentData>(0));
			algorithmsDataProperties.get(algData).put(value.getComponentCode(), value);
		}
	}
	
	
	/**
	 * Returns null only for algorithm data with no property map; known entries with no properties
	 * yield an empty map.
	 */
	public Map<Integer, ComponentData> getAlgorithmDataProperty (AlgorithmData algData) {
		if (algorithmsDataProperties.containsKey(algData)) {
			return algorithmsDataProperties.get(algData);
		}
		
		return null;
	}

	public Map<AlgorithmData, Map<Integer, ComponentData>> getAlgorithmsDataProperties() {
		return algorithmsDataProperties;
	}


	/**
	 * Post-increment returns the current value and then advances it, so a counter at 5 returns 5
	 * and leaves 6 for the next caller on any instance.
	 */
	public int getNextAlgDataId() {
		return nextAlgDataId++;
	}


	public static void setNextAlgDataId(int nextAlgDataId) {
		AlgorithmConfigurationViewData.nextAlgDataId = nextAlgDataId;
	}


	/**
	 * Like the other getters, this returns the live map, so a caller's changes alter this view
	 * data directly.
	 */
	public Map<Integer, List<AlgorithmData>> getAlgorithmsData() {
		return algorithmsData;
	}


	public int getOldAlgDataId() {
		return oldAlgDataId;
	}


	public Map<AlgorithmData, Map<AlgorithmTask, Map<Integer, Integer>>> getGroupTasksPerAlgorithmTask() {
		return groupTasksPerAlgorithmTask;
	}


	public Map<AlgorithmData, List<String>> getExposedSystemDataParameters() {
		return exposedSystemDataParameters;
	}


	public Map<AlgorithmData, List<String>> getRequiredSystemDataParameters() {
		return requiredSystemDataParameters;
	}
	
}
