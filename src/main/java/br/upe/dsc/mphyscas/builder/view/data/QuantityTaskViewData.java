package br.upe.dsc.mphyscas.builder.view.data;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.group.task.QuantityTask;
import br.upe.dsc.mphyscas.simulator.group.Group;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class used by the Builder application to store data about the
 * Quantity Tasks being displayed per block/group
 */
public class QuantityTaskViewData {

	/**
	 * The next code value that will be used, in order to avoid code repeating
	 */
	private static int nextQuantityTaskCode;
	
	/**
	 * Map that represents the QuantityTask's properties information
	 * displayed on the user interface <BlockCode, <GroupCode, <QuantityTaskCode,
	 * String[] values>>>
	 */
	private Map<Integer, Map<Integer, Map<Integer, String[]>>> blockQuantityTasks = new HashMap<Integer, Map<Integer, Map<Integer, String[]>>>(0);

	/**
	 * The first code not used at the time of the system's opening
	 */
	private int oldQuantityTaskCode;

	/**
	 * The Constructor that takes the blocks, groups and quantity tasks of BuilderData
	 * and records the next quantityTask code available at creation time
	 */
	public QuantityTaskViewData() {

		for (Block block : BuilderData.getInstance().getBlocks()) {
			Map<Integer, Map<Integer, String[]>> groupQuantityTasks = new HashMap<Integer, Map<Integer, String[]>>(0);
			for (Group group : block.getGroups()) {
				groupQuantityTasks.put(group.getId(), new HashMap<Integer, String[]>(0));
			}
			blockQuantityTasks.put(block.getId(), groupQuantityTasks);
		}
		// Each quantity task goes under the group it was added to.
		for (QuantityTask quantityTask : BuilderData.getInstance().getQuantityTasks()) {
			for (Map<Integer, Map<Integer, String[]>> groupQuantityTasks : blockQuantityTasks.values()) {
				if (groupQuantityTasks.containsKey(quantityTask.getGroupId())) {
					String[] quantityTaskProperties = { quantityTask.getName(), quantityTask.getDescription() };
					groupQuantityTasks.get(quantityTask.getGroupId()).put(quantityTask.getId(), quantityTaskProperties);
				}
			}
		}

		// The counter is static and shared by all instances. If it is 5 here, this object records
		// 5, and codes from 5 upward were handed out after its creation.
		this.oldQuantityTaskCode = nextQuantityTaskCode;
		
	}

	/**
	 * Adds a new QuantityTask to the data structure used to generate the
	 * quantityTasks table
	 * @param blockCode 
	 * @param groupCode
	 * @return a int representing the id of the newly added QuantityTask
	 */
	public int addQuantityTask(int blockCode, int groupCode) {

		// The code is consumed even if the put below is skipped. If it returns 7, the counter
		// becomes 8, and codes are never reused on removal.
		int quantityTaskId = this.getNextQuantityTaskCode();
		QuantityTask quantityTask = new QuantityTask(quantityTaskId);
		
		// Both keys must already exist: the constructor puts every block and group of BuilderData.
		Map<Integer, String[]> quantityTasks = blockQuantityTasks.get(blockCode).get(groupCode);
		if (!quantityTasks.containsKey(quantityTask.getId())) {
			// Index 0 holds the name and index 1 the description. The two setters below write to
			// those indices.
			String[] quantityTaskProperties = new String[2];
			quantityTaskProperties[0] = quantityTask.getName();
			quantityTaskProperties[1] = quantityTask.getDescription();
			quantityTasks.put(quantityTask.getId(), quantityTaskProperties);
		}

		return quantityTaskId;
		
	}

	/**
	 * Removes a quantity task from the data structure used to generate
	 * the quantityTasks table based on the code of the target quantity task
	 * @param blockCode 
	 * @param groupCode
	 * @param quantityTaskCode
	 */
	public void removeQuantityTask(int blockCode, int groupCode, int quantityTaskCode) {

		Map<Integer, String[]> quantityTasks = blockQuantityTasks.get(blockCode).get(groupCode);
		if (quantityTasks.containsKey(quantityTaskCode)) {
			quantityTasks.remove(quantityTaskCode);
		}

	}

	/**
	 * Method responsible for setting the quantityTask name, based on the
	 * quantityTask code, in the internal map structure of the class.
	 * 
	 * @param blockCode
	 * @param groupCode
	 * @param quantityTaskCode
	 * @param newName
	 */
	public void setQuantityTaskName(int blockCode, int groupCode, int quantityTaskCode, String newName) {

		Map<Integer, String[]> quantityTasks = blockQuantityTasks.get(blockCode).get(groupCode);
		if (quantityTasks.containsKey(quantityTaskCode)) {
			String[] quantityTaskProperties = quantityTasks.get(quantityTaskCode);
			// The array is held by reference in the map, so this updates the table entry in place.
			quantityTaskProperties[0] = newName;
		}
		
	}
	
	
	/**
	 * Method responsible for setting the quantityTask description, based on the
	 * quantityTask code, in the internal map structure of the class.
	 * 
	 * @param blockCode
	 * @param groupCode
	 * @param quantityTaskCode
	 * @param newDescription
	 */
	public void setQuantityTaskDescription(int blockCode, int groupCode, int quantityTaskCode, String newDescription) {
	
		Map<Integer, String[]> quantityTasks = blockQuantityTasks.get(blockCode).get(groupCode);
		if (quantityTasks.containsKey(quantityTaskCode)) {
			String[] quantityTaskProperties = quantityTasks.get(quantityTaskCode);
			quantityTaskProperties[1] = newDescription;
		}
		
	}

	/**
	 * Sets the next quantityTask code number
	 * 
	 * @param nextQuantityTaskCode
	 *            the new next quantityTask code
	 */
	public static void setNextQuantityTaskCode(int nextQuantityTaskCode) {

		// Because the field is static, this affects every instance, and it changes
		// oldQuantityTaskCode only for instances created afterwards.
		QuantityTaskViewData.nextQuantityTaskCode = nextQuantityTaskCode;
		
	}

	/**
	 * Gets the next quantityTask code number
	 * 
	 * @return int nextQuantityTaskCode
	 */
	public int getNextQuantityTaskCode() {

		// Post-increment returns the current value, then advances the counter.
		return nextQuantityTaskCode++;
		
	}

	/**
	 * Returns the last QuantityTask code number
	 * 
	 * @return int lastQuantityTaskCode - the last quantityTask code
	 */
	public int getLastQuantityTaskCode() {

		// Reads without advancing, so this equals the code the next addQuantityTask will use.
		return nextQuantityTaskCode;
	
	}

	/**
	 * Returns the Map that represents the QuantityTask's properties
	 * information displayed on the user interface <BlockCode, <GroupCode,
	 * <QuantityTaskCode, String[] values>>>
	 * 
	 * @return Map<Integer, Map<Integer, Map<Integer, String[]>>> blockQuantityTasks
	 */
	public Map<Integer, Map<Integer, Map<Integer, String[]>>> getBlockQuantityTasks() {

		// The live map is returned, so changes made by callers alter this view data directly.
		return blockQuantityTasks;
	
	}
	
	/**
	 * Merge the groups of all blocks into one map of group quantity tasks
	 * @return Map<GroupCode, <QuantityTaskCode, String[] values>>
	 */
	public Map<Integer, Map<Integer, String[]>> getGroupQuantityTasks() {

		Map<Integer, Map<Integer, String[]>> groupQuantityTasks = new HashMap<Integer, Map<Integer, String[]>>(0);
		
		for(Integer blockCode : blockQuantityTasks.keySet()) {
			// putAll overwrites on equal group codes. If two blocks share a group code, the block
			// that comes later in HashMap iteration order wins.
			groupQuantityTasks.putAll(blockQuantityTasks.get(blockCode));			
		}
		
		return groupQuantityTasks;
		
	}
	
	/**
	 * Merge all quantity tasks on all groups into one map quantity tasks
	 * @return Map<QuantityTaskCode, String[] values>
	 */
	public Map<Integer, String[]> getQuantityTasks() {

		Map<Integer, String[]> quantityTasksMap = new HashMap<Integer, String[]>(0);
		
		for(Integer groupId : this.getGroupQuantityTasks().keySet()) {
			// Task codes from addQuantityTask come from one static counter, so they collide across
			// groups only if setNextQuantityTaskCode moved it back. Each call builds a fresh
			// merged map.
			quantityTasksMap.putAll(this.getGroupQuantityTasks().get(groupId));			
		}
		
		return quantityTasksMap;
		
	}
	
	
	/**
	 * Gets the first quantityTask code available at the creation of this object
	 * 
	 * @return int oldQuantityTaskCode - the code of the first available
	 *         quantityTask
	 */
	public int getOldQuantityTaskCode() {

		return oldQuantityTaskCode;
		
	}

}
