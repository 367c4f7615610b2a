package br.upe.dsc.mphyscas.builder.view.data;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.group.task.GroupTask;
import br.upe.dsc.mphyscas.core.group.task.GroupTaskQuantity;
import br.upe.dsc.mphyscas.core.group.task.GroupTaskQuantityData;
import br.upe.dsc.mphyscas.core.group.task.IGroupTask;
import br.upe.dsc.mphyscas.simulator.group.Group;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class is used to show all GroupTask´s information in the Advanced Model
 * Properties. It implements the GroupTasks´s attribute and have getters &
 * setters.
 * 
 */
public class GroupTaskViewData {

	/**
	 * Code for the next group task to be added.
	 */
	private static int nextGroupTaskCode;

	/**
	 * Store group task´s name and description.
	 */
	private Map<Integer, Map<Integer, Map<Integer, String[]>>> blockGroupTasks = new HashMap<Integer, Map<Integer, Map<Integer, String[]>>>(
			0);

	/**
	 * Store GroupTask´s quantities and quantities´s data.
	 */
	private Map<Integer, List<GroupTaskQuantity>> groupTaskQuantities = new HashMap<Integer, List<GroupTaskQuantity>>(
			0);

	/**
	 * Next group task code at the time this object was created.
	 */
	private int oldGroupTaskCode;

	/**
	 * Constructor.
	 */
	public GroupTaskViewData() {
		// Takes a snapshot of every block's groups and group tasks from BuilderData. Name and
		// description go into new String[] arrays (index 0 name, index 1 description), so the
		// setters below change only these arrays, not the GroupTask objects.
		for (Block block : BuilderData.getInstance().getBlocks()) {
			int blockCode = block.getId();
			Map<Integer, Map<Integer, String[]>> groupGroupTasks = new HashMap<Integer, Map<Integer, String[]>>(
					0);
			for (Group group : block.getGroups()) {
				int groupCode = group.getId();
				Map<Integer, String[]> groupTasks = new HashMap<Integer, String[]>(
						0);
				for (IGroupTask iGroupTask : group.getGroupTasks().values()) {
					// Every IGroupTask held by a group must be a GroupTask; any other
					// implementation makes this cast throw ClassCastException.
					GroupTask groupTask = (GroupTask) iGroupTask;
					int groupTaskCode = groupTask.getId();
					String[] info = { groupTask.getName(),
							groupTask.getDescription() };
					groupTasks.put(groupTaskCode, info);
					// Quantities are keyed by group task code alone, not by block or group, so
					// codes must be unique across all blocks; a repeated code keeps the list of
					// the last task seen. The list from getGroupTaskQuantities() is stored as
					// returned, with no copy made here.
					this.groupTaskQuantities.put(groupTaskCode,
							groupTask.getGroupTaskQuantities());
				}
				groupGroupTasks.put(groupCode, groupTasks);
			}
			this.blockGroupTasks.put(blockCode, groupGroupTasks);
		}

		// The counter is static and shared by every instance. If it reads 5 here and two tasks are
		// then added, oldGroupTaskCode stays 5 while getLastGroupTaskCode() returns 7, so codes 5
		// and 6 were handed out after this object was made.
		this.oldGroupTaskCode = nextGroupTaskCode;
	}

	/**
	 * Add a new group task to a group of a block.
	 * 
	 * @param blockCode
	 *            code of group´s block
	 * @param groupCode
	 *            code of group task´s group
	 * 
	 * @return the new group task´s code added
	 */
	public int addGroupTask(int blockCode, int groupCode) {
		// The shared counter advances on every call, even when the resulting code is already
		// present below.
		int groupTaskCode = this.getNextGroupTaskCode();
		// An unknown block or group code makes one of these lookups return null and the call throw
		// NullPointerException.
		Map<Integer, String[]> groupTasks = blockGroupTasks.get(blockCode).get(
				groupCode);
		// An existing entry with this code is kept as is. A new one gets a default name built from
		// the code, such as "GroupTask 5", and an empty description.
		if (!groupTasks.containsKey(groupTaskCode)) {
			String[] info = { "GroupTask " + groupTaskCode, "" };
			groupTasks.put(groupTaskCode, info);
		}
		// An empty quantities list is created only when none exists, so later quantity calls for
		// this code find a list.
		if (!this.groupTaskQuantities.containsKey(groupTaskCode)) {
			this.groupTaskQuantities.put(groupTaskCode,
					new LinkedList<GroupTaskQuantity>());
		}
		return groupTaskCode;
	}

	/**
	 * Remove a group task from a group of a block.
	 * 
	 * @param blockCode
	 *            code of group´s block
	 * @param groupCode
	 *            code of group task´s group
	 * @param groupTaskCode
	 *            code of group task to remove
	 * 
	 */
	public void removeGroupTask(int blockCode, int groupCode,
			int groupTaskCode) {
		blockGroupTasks.get(blockCode).get(groupCode).remove(groupTaskCode);
	}

	/**
	 * Set name for a group task.
	 * 
	 * @param blockCode
	 *            code of group´s block
	 * @param groupCode
	 *            code of group task´s group
	 * @param groupTaskCode
	 *            code of group task
	 * @param value
	 *            name for a group task
	 */
	public void setGroupTaskName(int blockCode, int groupCode,
			int groupTaskCode, String value) {
		// Unknown task codes are ignored; an unknown block or group code throws
		// NullPointerException. The array is changed in place, so the map from
		// getBlockGroupTasks() sees the new name at once.
		if (blockGroupTasks.get(blockCode).get(groupCode)
				.containsKey(groupTaskCode)) {
			String[] info = blockGroupTasks.get(blockCode).get(groupCode)
					.get(groupTaskCode);
			info[0] = value;
		}
	}

	/**
	 * Set description for a group task.
	 * 
	 * @param blockCode
	 *            code of group´s block
	 * @param groupCode
	 *            code of group task´s group
	 * @param groupTaskCode
	 *            code of group task
	 * @param value
	 *            description for a group task
	 */
	public void setGroupTaskDescription(int blockCode, int groupCode,
			int groupTaskCode, String value) {
		// Same rules as setGroupTaskName, writing index 1 instead of index 0.
		if (blockGroupTasks.get(blockCode).get(groupCode)
				.containsKey(groupTaskCode)) {
			String[] info = blockGroupTasks.get(blockCode).get(groupCode)
					.get(groupTaskCode);
			info[1] = value;
		}
	}

	/************** GroupTaskQuantity **************/

	/**
	 * Set GroupTaskQuantity´s executionCode.
	 * 
	 * @param groupTaskCode
	 *            code of GroupTask
	 * @param phenomenonCode
	 *            code of Phenomenon
	 * @param quantityCode
	 *            code of GroupTaskQuantity
	 * @param value
	 *            new executionCode of a quantity of groupTask
	 */
	public void setQuantityExecutionCode(int groupTaskCode, int phenomenonCode,
			int quantityCode, int value) {
		// Quantities are matched on phenomenon id and quantity code; only the first match is
		// changed, and no match leaves everything unchanged. A group task code without a list
		// throws NullPointerException. The other quantity methods below follow the same rules.
		for (GroupTaskQuantity groupTaskQuantity : this.groupTaskQuantities
				.get(groupTaskCode)) {
			if (groupTaskQuantity.getPhenomenonId() == phenomenonCode
					&& groupTaskQuantity.getQuantityCode() == quantityCode) {
				groupTaskQuantity.setExecutionCode(value);
				return;
			}
		}
	}

	/**
	 * Set GroupTaskQuantity´s executionCodeDefinition.
	 * 
	 * @param groupTaskCode
	 *            code of GroupTask
	 * @param phenomenonCode
	 *            code of Phenomenon
	 * @param quantityCode
	 *            code of GroupTaskQuantity
	 * @param value
	 *            new executionCodeDefinition of a quantity of groupTask
	 */
	public void setQuantityExecutionCodeDefinition(int groupTaskCode,
			int phenomenonCode, int quantityCode, String value) {
		for (GroupTaskQuantity groupTaskQuantity : this.groupTaskQuantities
				.get(groupTaskCode)) {
			if (groupTaskQuantity.getPhenomenonId() == phenomenonCode
					&& groupTaskQuantity.getQuantityCode() == quantityCode) {
				groupTaskQuantity.setExecutionCodeDefinition(value);
				return;
			}
		}
	}

	/**
	 * Set GroupTaskQuantity´s readyCondition.
	 * 
	 * @param groupTaskCode
	 *            code of GroupTask
	 * @param phenomenonCode
	 *            code of Phenomenon
	 * @param quantityCode
	 *            code of GroupTaskQuantity
	 * @param value
	 *            new ready condition of a quantity of groupTask
	 */
	public void setQuantityReadyCondition(int groupTaskCode,
			int phenomenonCode, int quantityCode, boolean value) {
		for (GroupTaskQuantity groupTaskQuantity : this.groupTaskQuantities
				.get(groupTaskCode)) {
			if (groupTaskQuantity.getPhenomenonId() == phenomenonCode
					&& groupTaskQuantity.getQuantityCode() == quantityCode) {
				groupTaskQuantity.setReady(value);
				return;
			}
		}
	}

	/**
	 * Add a new QuantityData to a GroupTaskQuantity.
	 * 
	 * @param groupTaskCode
	 *            code of GroupTask
	 * @param phenomenonCode
	 *            code of Phenomenon
	 * @param quantityCode
	 *            code of GroupTaskQuantity
	 */
	public void addQuantityData(int groupTaskCode, int phenomenonCode,
			int quantityCode) {
		for (GroupTaskQuantity groupTaskQuantity : this.groupTaskQuantities
				.get(groupTaskCode)) {
			if (groupTaskQuantity.getPhenomenonId() == phenomenonCode
					&& groupTaskQuantity.getQuantityCode() == quantityCode) {
				// Each call appends a new default GroupTaskQuantityData, so repeated calls add
				// more entries.
				groupTaskQuantity.addData(new GroupTaskQuantityData());
				return;
			}
		}
	}

	/********* GroupTaskQuantityData *********/

	/**
	 * Remove GroupTaskQuantity´s QuantityData.
	 * 
	 * @param groupTaskCode
	 *            code of GroupTask
	 * @param phenomenonCode
	 *            code of Phenomenon
	 * @param quantityCode
	 *            code of GroupTaskQuantity
	 * @param definition
	 *            definition of the GroupTaskQuantityData to remove
	 */
	public void removeQuantityData(int groupTaskCode, int phenomenonCode,
			int quantityCode, String definition) {
		for (GroupTaskQuantity groupTaskQuantity : this.groupTaskQuantities
				.get(groupTaskCode)) {
			if (groupTaskQuantity.getPhenomenonId() == phenomenonCode
					&& groupTaskQuantity.getQuantityCode() == quantityCode) {
				groupTaskQuantity.removeData(groupTaskQuantity
						.getOneData(definition));
				return;
			}
		}
	}

	/**
	 * Set the definition of a GroupTaskQuantityData.
	 * 
	 * @param groupTaskCode
	 *            code of GroupTask
	 * @param phenomenonCode
	 *            code of Phenomenon
	 * @param quantityCode
	 *            code of GroupTaskQuantity
	 * @param definition
	 *            current definition of the GroupTaskQuantityData
	 * @param newDefinition
	 *            new definition of a GroupTaskQuantityData
	 */
	public void setDefinition(int groupTaskCode, int phenomenonCode,
			int quantityCode, String definition, String newDefinition) {
		for (GroupTaskQuantity groupTaskQuantity : this.groupTaskQuantities
				.get(groupTaskCode)) {
			if (groupTaskQuantity.getPhenomenonId() == phenomenonCode
					&& groupTaskQuantity.getQuantityCode() == quantityCode) {
				groupTaskQuantity.getOneData(definition).setDefinition(
						newDefinition);
				return;
			}
		}
	}

	/**
	 * Set value for GroupTaskQuantityData.
	 * 
	 * @param groupTaskCode
	 *            code of GroupTask
	 * @param phenomenonCode
	 *            code of Phenomenon
	 * @param quantityCode
	 *            code of GroupTaskQuantity
	 * @param definition
	 *            definition of the GroupTaskQuantityData
	 * @param value
	 *            new value of a GroupTaskQuantityData
	 */
	public void setValue(int groupTaskCode, int phenomenonCode,
			int quantityCode, String definition, double value) {
		for (GroupTaskQuantity groupTaskQuantity : this.groupTaskQuantities
				.get(groupTaskCode)) {
			if (groupTaskQuantity.getPhenomenonId() == phenomenonCode
					&& groupTaskQuantity.getQuantityCode() == quantityCode) {
				groupTaskQuantity.getOneData(definition).setValue(value);
				return;
			}
		}
	}

	/**
	 * Set power for GroupTaskQuantityData.
	 * 
	 * @param groupTaskCode
	 *            code of GroupTask
	 * @param phenomenonCode
	 *            code of Phenomenon
	 * @param quantityCode
	 *            code of GroupTaskQuantity
	 * @param definition
	 *            definition of the GroupTaskQuantityData
	 * @param value
	 *            new power of a GroupTaskQuantityData
	 */
	public void setPower(int groupTaskCode, int phenomenonCode,
			int quantityCode, String definition, int value) {
		for (GroupTaskQuantity groupTaskQuantity : this.groupTaskQuantities
				.get(groupTaskCode)) {
			if (groupTaskQuantity.getPhenomenonId() == phenomenonCode
					&& groupTaskQuantity.getQuantityCode() == quantityCode) {
				groupTaskQuantity.getOneData(definition).setPower(value);
				return;
			}
		}
	}

	/**
	 * Return a list with all blocks group task and all their atributes.
	 * 
	 * @return a Map<Integer, Map<Integer, Map<Integer, String[]>>>
	 */
	public Map<Integer, Map<Integer, Map<Integer, String[]>>> getBlockGroupTasks() {
		return this.blockGroupTasks;
	}

	/**
	 * Get the next group task code and advance it.
	 * 
	 * @return code for a new group task
	 */
	public int getNextGroupTaskCode() {
		// Post-increment: with the counter at 5 this returns 5 and leaves 6. The update is not
		// synchronized.
		return nextGroupTaskCode++;
	}

	/**
	 * Get the next group task code without advancing it.
	 * 
	 * @return the next group task code
	 */
	public int getLastGroupTaskCode() {
		return nextGroupTaskCode;
	}

	/**
	 * Set the code for the next group task add using plus button.
	 * 
	 * @param nextGroupTaskCode
	 *            new value of the next code.
	 */
	public static void setNextGroupTaskCode(int nextGroupTaskCode) {
		// Changes the counter for all instances; oldGroupTaskCode of objects already created keeps
		// its value.
		GroupTaskViewData.nextGroupTaskCode = nextGroupTaskCode;
	}

	/**
	 * Get the next group task code as it was when this object was created.
	 * 
	 * @return code
	 */
	public int getOldGroupTaskCode() {
		return oldGroupTaskCode;
	}

	/************** GroupTaskQuantity **************/

	/**
	 * Add a GroupTaskQuantity to the list of GroupTaskQuantities of a group
	 * task.
	 * 
	 * @param groupTaskCode
	 *            code of GroupTask
	 * @param phenomenonCode
	 *            code of Phenomenon
	 * @param quantityCode
	 *            code of the quantity
	 */
	public void addGroupTaskQuantity(int groupTaskCode, int phenomenonCode,
			int quantityCode) {
		// There is no check for an existing quantity with the same phenomenon and quantity code; a
		// duplicate is appended, and lookups by those codes only ever reach the first one.
		if (!this.groupTaskQuantities.containsKey(groupTaskCode)) {
			this.groupTaskQuantities.put(groupTaskCode,
					new LinkedList<GroupTaskQuantity>());
		}
		this.groupTaskQuantities.get(groupTaskCode).add(
				new GroupTaskQuantity(phenomenonCode, quantityCode));
	}

	/**
	 * Remove a GroupTaskQuantity from the list of GroupTaskQuantities of a
	 * group task.
	 * 
	 * @param groupTaskCode
	 *            code of GroupTask
	 * @param phenomenonCode
	 *            code of Phenomenon
	 * @param quantityCode
	 *            code of the quantity
	 */
	public void removeGroupTaskQuantity(int groupTaskCode, int phenomenonCode,
			int quantityCode) {
		// Creating the list first keeps getGroupTaskQuantity from throwing for an unknown code.
		// With no match it returns null, and removing null leaves a list without null elements
		// unchanged.
		if (!this.groupTaskQuantities.containsKey(groupTaskCode)) {
			this.groupTaskQuantities.put(groupTaskCode,
					new LinkedList<GroupTaskQuantity>());
		}
		this.groupTaskQuantities.get(groupTaskCode).remove(
				getGroupTaskQuantity(groupTaskCode, phenomenonCode,
						quantityCode));
	}

	/**
	 * Get a GroupTaskQuantity from the groupTaskQuantities list.
	 * 
	 * @param groupTaskCode
	 *            code of GroupTask
	 * @param phenomenonCode
	 *            code of Phenomenon
	 * @param quantityCode
	 *            code of the quantity
	 * 
	 * @return the matching GroupTaskQuantity, or null if none matches
	 */
	public GroupTaskQuantity getGroupTaskQuantity(int groupTaskCode,
			int phenomenonCode, int quantityCode) {
		// Throws NullPointerException when no list exists for the group task code.
		for (GroupTaskQuantity gtQuantity : this.groupTaskQuantities
				.get(groupTaskCode)) {
			if (gtQuantity.getPhenomenonId() == phenomenonCode
					&& gtQuantity.getQuantityCode() == quantityCode) {
				return gtQuantity;
			}
		}
		return null;
	}

	/**
	 * Get a GroupTaskQuantity list.
	 * 
	 * @return a GroupTaskQuantity list
	 */
	public Map<Integer, List<GroupTaskQuantity>> getGroupTaskQuantities() {
		// The live map is returned; changes made through it change this object's data.
		return this.groupTaskQuantities;
	}
}
