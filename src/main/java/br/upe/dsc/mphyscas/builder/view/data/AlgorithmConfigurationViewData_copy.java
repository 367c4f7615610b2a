/*
 * Builds a snapshot from the BuilderData singleton that holds per-block lists of algorithm data,
 * per-algorithm copies of component property values, and a String-to-String map per algorithm
 * data. That last map is rebuilt from the block lists, once at the end of construction and again
 * after each addAlgorithmData. Algorithm data ids come from a static counter that is shared by
 * every instance and recorded as oldAlgDataId at construction. The getters return the live maps.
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
 * Copy of classe <code>AlgorithmConfigurationViewData</code>.
 *
 */
public class AlgorithmConfigurationViewData_copy {
	
	/**
	 * One counter for all instances; getNextAlgDataId post-increments it and setNextAlgDataId
	 * overwrites it.
	 */
	private static int nextAlgDataId;
	
	private int oldAlgDataId;

	private Map<Integer, List<AlgorithmData>> algorithmsData = new HashMap<Integer, List<AlgorithmData>>(0);
	
	private Map<AlgorithmData, Map<Integer, ComponentData>> algorithmsDataProperties = new HashMap<AlgorithmData, Map<Integer,ComponentData>>(0);
	
	private Map<AlgorithmData, Map<String, String>> quantityTasksPerAlgorithmTask;
	
	
	public AlgorithmConfigurationViewData_copy() {
		for (Block block : BuilderData.getInstance().getBlocks()) {
			int blockCode = block.getId();
			List<AlgorithmData> algsData = new LinkedList<>();
			// The list is new, so adds here leave the block's own list unchanged; each property
			// value becomes its copy() result.
			for (AlgorithmData algData : block.getAlgorithmsData()) {
				algsData.add(algData);
				HashMap<Integer,ComponentData> dataList = new HashMap<>(0);
				for (Integer key : algData.getListComponentData().keySet()) {
					dataList.put(key, algData.getListComponentData().get(key).copy());
				}
				algorithmsDataProperties.put(algData, dataList);
			}
			algorithmsData.put(blockCode, algsData);
		}
		
		// This runs after the block lists are filled, because the rebuild walks algorithmsData.
		updateQuantityTasksPerAlgorithmTask();
		
		this.oldAlgDataId = nextAlgDataId;
	}
	
	
	private void updateQuantityTasksPerAlgorithmTask() {
		// Each rebuild assigns a brand-new outer map, so any map obtained earlier from
		// getQuantityTasksPerAlgorithmTask no longer reflects this object after the next
		// addAlgorithmData.
		quantityTasksPerAlgorithmTask = new HashMap<>(0);
		for (Integer blockId : algorithmsData.keySet()) {
			for (AlgorithmData algorithmData : algorithmsData.get(blockId)) {
				Map<String, String> quantityTasksperAlgorithmTask = new HashMap<>(0);
				for (AlgorithmTask task : algorithmData.getAlgorithmTasks()) {
				}
				quantityTasksPerAlgorithmTask.put(algorithmData, quantityTasksperAlgorithmTask);
			}
		}
	}


	/**
	 * Reuses the block's entry whose kernel task tag matches, with the last match winning because
	 * the loop never breaks, and swaps in the algorithm; otherwise it appends a new entry with the
	 * next id. A new entry gets no property map here, so getAlgorithmDataProperty returns null for
	 * it until setAlgorithmDataProperty creates one.
	 */
	public AlgorithmData addAlgorithmData (final Block block, final KernelTask kernelTask, Algorithm algorithm) {
		AlgorithmData algData = null;
		
		if (algorithmsData.containsKey(block.getId())) {
			for (AlgorithmData data : algorithmsData.get(block.getId())) {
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
		}
		
		updateQuantityTasksPerAlgorithmTask();
		
		return algData;
	}
	
	
	/**
	 * blockId must already be a key of algorithmsData; otherwise get returns null and the for-each
	 * throws NullPointerException.
	 */
	public void relateQuantityTaskToAlgorithm (final int blockId,
												final String kernelTaskTag,
												final String algorithmTaskTag,
												final int groupId,
												final int quantityTaskId) {
		
		for (AlgorithmData algorithmData : algorithmsData.get(blockId)) {
			if (algorithmData.getKernelTask().getTag().equals(kernelTaskTag)) {
			}
		}
		
	}
	
	
	/**
	 * The same precondition applies: an unknown blockId makes the loop throw NullPointerException.
	 */
	public void removeGroupQuantityTaskRelation (final int blockId,
												final String kernelTaskTag,
												final String algorithmTaskTag,
												final int groupId) {
		
		for (AlgorithmData algorithmData : algorithmsData.get(blockId)) {
			if (algorithmData.getKernelTask().getTag().equals(kernelTaskTag)) {
				
			}
		}
		
	}
	
	
	/**
	 * Values are stored under their component code, replacing any earlier value with that code,
	 * and the inner map is created for unknown algorithm data.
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
	 * Returns null for algorithm data that has no property map, such as entries just created by
	 * addAlgorithmData.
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
	 * Returns the current value and then advances the shared counter; for example, 7 is returned
	 * and 8 is left for the next caller.
	 */
	public int getNextAlgDataId() {
		return nextAlgDataId++;
	}


	public static void setNextAlgDataId(int nextAlgDataId) {
		AlgorithmConfigurationViewData_copy.nextAlgDataId = nextAlgDataId;
	}


	public Map<Integer, List<AlgorithmData>> getAlgorithmsData() {
		return algorithmsData;
	}


	public int getOldAlgDataId() {
		return oldAlgDataId;
	}


	public Map<AlgorithmData, Map<String, String>> getQuantityTasksPerAlgorithmTask() {
		return quantityTasksPerAlgorithmTask;
	}
	
}
