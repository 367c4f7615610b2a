package br.upe.dsc.mphyscas.builder.view.data;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.simulator.group.Group;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @class GroupsViewData.
 * 
 *        This class is used to show all group´s information in the Advanced
 *        Model Properties. It implements the group´s attribute and have getters
 *        & setters.
 * 
 */
public class GroupsViewData {
	/**
	 * Store group´s name, description, vector and Matrix.
	 */
	private Map<Integer, Map<Integer, String[]>> blockGroups = new HashMap<Integer, Map<Integer, String[]>>(
			0);

	/**
	 * Block code to group code to that group's states, in lists built here rather than taken from
	 * the groups.
	 */
	private Map<Integer, Map<Integer, List<State>>> blockGroupStates;

	/**
	 * Block code to group code to that group's methods, in lists built here rather than taken from
	 * the groups.
	 */
	private Map<Integer, Map<Integer, List<Method>>> blockGroupMethods;

	/**
	 * Group code to exposed system data names; keyed by group code alone, with no block level.
	 */
	private Map<Integer, List<String>> exposedSystemDataParameters;

	private Map<Integer, List<String>> requiredSystemDataParameters;

	/**
	 * Code for the next group to be added.
	 */
	private static int nextGroupCode;

	/**
	 * Next group code at the time this object was created.
	 */
	private int oldGroupCode;

	/**
	 * Constructor
	 */
	public GroupsViewData() {
		// Each group's attributes are copied into a new String[] laid out as name, description,
		// vector type, matrix type (indices 0 to 3); the setters below write these indices.
		for (Block block : BuilderData.getInstance().getBlocks()) {
			int blockCode = block.getId();
			Map<Integer, String[]> groups = new HashMap<Integer, String[]>();
			for (Group group : block.getGroups()) {
				String[] info = { group.getName(), group.getDescription(),
						group.getVectorType(), group.getMatrixType() };
				groups.put(group.getId(), info);
			}
			this.blockGroups.put(blockCode, groups);
		}

		this.blockGroupStates = new HashMap<Integer, Map<Integer, List<State>>>(
				0);
		this.blockGroupMethods = new HashMap<Integer, Map<Integer, List<Method>>>(
				0);
		// Walks the same blocks a second time. States and methods go into new LinkedLists, so
		// adding or removing here leaves the groups' own collections untouched, while the State
		// and Method objects themselves are shared.
		for (Block block : BuilderData.getInstance().getBlocks()) {
			int blockCode = block.getId();
			Map<Integer, List<State>> groupStates = new HashMap<Integer, List<State>>(
					0);
			Map<Integer, List<Method>> groupMethods = new HashMap<Integer, List<Method>>(
					0);
			for (Group group : block.getGroups()) {
				int groupCode = group.getId();
				List<State> states = new LinkedList<State>();
				for (State state : group.getGlobalStates().values()) {
					states.add(state);
				}
				groupStates.put(groupCode, states);

				List<Method> methods = new LinkedList<Method>();
				for (Method method : group.getMethods()) {
					methods.add(method);
				}
				groupMethods.put(groupCode, methods);
			}
			this.blockGroupStates.put(blockCode, groupStates);
			this.blockGroupMethods.put(blockCode, groupMethods);
		}
		this.exposedSystemDataParameters = new HashMap<Integer, List<String>>(0);
		this.requiredSystemDataParameters = new HashMap<Integer, List<String>>(
				0);
		// Parameter lists come from BuilderData.getGroups(), not from the blocks, and are keyed by
		// group id. They are copies, so edits reach the groups only on save.
		for (Group group : BuilderData.getInstance().getGroups()) {
			this.exposedSystemDataParameters.put(group.getId(),
					new LinkedList<String>(group.getExposedSystemData()));
			this.requiredSystemDataParameters.put(group.getId(),
					new LinkedList<String>(group.getRequiredSystemData()));
		}

		// Records the shared static counter; codes from oldGroupCode up to the current counter
		// minus one were handed out after this object was made.
		this.oldGroupCode = GroupsViewData.nextGroupCode;
	}

	/**
	 * Add a group in a block.
	 * 
	 * @param blockCode
	 *            code of a block whose group was added.
	 * 
	 * @return group´s code
	 */
	public int addGroup(int blockCode) {
		// The Group is created only to read its default name, description, vector and matrix type.
		// The static counter advances on every call.
		int groupCode = this.getNextGroupCode();
		Group group = new Group(groupCode);
		Map<Integer, String[]> groups = this.blockGroups.get(blockCode);
		// An unknown block code makes groups null and this line throw NullPointerException. An
		// existing entry with this code keeps its attributes.
		if (!groups.containsKey(groupCode)) {
			groups.put(groupCode, new String[] { group.getName(),
					group.getDescription(), group.getVectorType(),
					group.getMatrixType() });
		}
		// Unlike the attribute entry above, these four entries are replaced unconditionally with
		// empty lists.
		this.blockGroupStates.get(blockCode).put(groupCode,
				new LinkedList<State>());
		this.blockGroupMethods.get(blockCode).put(groupCode,
				new LinkedList<Method>());
		this.exposedSystemDataParameters.put(groupCode,
				new LinkedList<String>());
		this.requiredSystemDataParameters.put(groupCode,
				new LinkedList<String>());
		return groupCode;
	}

	/**
	 * Remove a group selected in a block.
	 * 
	 * @param blockCode
	 *            code of a block whose group was removed;
	 * 
	 * @param groupCode
	 *            code of a selected group to be removed.
	 * 
	 */
	public void removeGroup(int blockCode, int groupCode) {
		// Throws NullPointerException for an unknown block code. The parameter entries are removed
		// by group code alone, whatever block they were added under.
		Map<Integer, String[]> groups = this.blockGroups.get(blockCode);
		if (groups.containsKey(groupCode)) {
			groups.remove(groupCode);
		}
		this.blockGroupStates.get(blockCode).remove(groupCode);
		this.blockGroupMethods.get(blockCode).remove(groupCode);
		this.exposedSystemDataParameters.remove(groupCode);
		this.requiredSystemDataParameters.remove(groupCode);
	}

	/**
	 * Set name for a group in a specific block.
	 * 
	 * @param blockCode
	 *            code of a block whose group was modificated.
	 * 
	 * @param groupCode
	 *            Code of a modificated group.
	 * 
	 * @param groupName
	 *            new name added to the group
	 */
	public void setGroupName(int blockCode, int groupCode, String groupName) {
		// Unknown group codes are ignored. The array is changed in place, so arrays returned
		// earlier by getGroup() or getGroups() see the new value. The other attribute setters
		// follow the same rules with their own index.
		Map<Integer, String[]> groups = this.blockGroups.get(blockCode);
		if (groups.containsKey(groupCode)) {
			String[] info = groups.get(groupCode);
			info[0] = groupName;
		}
	}

	/**
	 * Set description for a group in a specific block.
	 * 
	 * @param blockCode
	 *            code of a block whose group was modificated.
	 * 
	 * @param groupCode
	 *            Code of a modificated group.
	 * 
	 * @param groupDescription
	 *            new description added to the group
	 */
	public void setGroupDescription(int blockCode, int groupCode,
			String groupDescription) {
		Map<Integer, String[]> groups = this.blockGroups.get(blockCode);
		if (groups.containsKey(groupCode)) {
			String[] info = groups.get(groupCode);
			info[1] = groupDescription;
		}
	}

	/**
	 * Set vector for a group in a specific block.
	 * 
	 * @param blockCode
	 *            Code of a block whose group was modificated.
	 * 
	 * @param groupCode
	 *            Code of a modificated group.
	 * 
	 * @param groupVectorType
	 *            new vector add to a group
	 */
	public void setGroupVectorType(int blockCode, int groupCode,
			String groupVectorType) {
		Map<Integer, String[]> groups = this.blockGroups.get(blockCode);
		if (groups.containsKey(groupCode)) {
			String[] info = groups.get(groupCode);
			info[2] = groupVectorType;
		}
	}

	/**
	 * Set matrix for a group in a specific block.
	 * 
	 * @param blockCode
	 *            Code of a block whose group was modificated.
	 * 
	 * @param groupCode
	 *            Code of modificated group.
	 * 
	 * @param groupMatrixType
	 *            new matrix add to a group
	 */
	public void setGroupMatrixType(int blockCode, int groupCode,
			String groupMatrixType) {
		Map<Integer, String[]> groups = this.blockGroups.get(blockCode);
		if (groups.containsKey(groupCode)) {
			String[] info = groups.get(groupCode);
			info[3] = groupMatrixType;
		}
	}

	/**
	 * Add a state in a group of a specific block
	 * 
	 * @param blockCode
	 *            code of the block
	 * @param groupCode
	 *            the group code added
	 * @param state
	 *            the state added
	 */
	public void addStateToGroup(int blockCode, int groupCode, State state) {
		// Throws NullPointerException for an unknown block code; an unknown group code gets a new
		// list. The same state may be added more than once.
		Map<Integer, List<State>> blockStates = this.blockGroupStates
				.get(blockCode);
		if (blockStates.containsKey(groupCode)) {
			blockStates.get(groupCode).add(state);
		} else {
			List<State> list = new LinkedList<State>();
			list.add(state);
			blockStates.put(groupCode, list);
		}
	}

	/**
	 * Remove a state from a group of a specific block
	 * 
	 * @param blockCode
	 *            code of the block
	 * @param groupCode
	 *            code of the group which the state will be removed
	 * @param state
	 *            state to remove
	 */
	public void removeStateFromGroup(int blockCode, int groupCode, State state) {
		// Each level is checked, so an unknown block, group or state is a no-op. Only the first
		// equal occurrence is removed.
		if (this.blockGroupStates.containsKey(blockCode)) {
			if (this.blockGroupStates.get(blockCode).containsKey(groupCode)) {
				if (this.blockGroupStates.get(blockCode).get(groupCode)
						.contains(state)) {
					this.blockGroupStates.get(blockCode).get(groupCode)
							.remove(state);
				}
			}
		}
	}

	/**
	 * Add a method in a group of a specific block
	 * 
	 * @param blockCode
	 *            code of the block
	 * @param groupCode
	 *            the group code added
	 * @param method
	 *            the method added
	 */
	public void addMethodToGroup(int blockCode, int groupCode, Method method) {
		Map<Integer, List<Method>> blockMethods = this.blockGroupMethods
				.get(blockCode);
		// Same rules as addStateToGroup.
		if (blockMethods.containsKey(groupCode)) {
			blockMethods.get(groupCode).add(method);
		} else {
			List<Method> methods = new LinkedList<Method>();
			methods.add(method);
			blockMethods.put(groupCode, methods);
		}
	}

	/**
	 * Remove a method from a group of a specific block
	 * 
	 * @param blockCode
	 *            code of the block
	 * @param groupCode
	 *            code of the group which the method will be removed
	 * @param method
	 *            method to remove
	 */
	public void removeMethodFromGroup(int blockCode, int groupCode,
			Method method) {
		if (this.blockGroupMethods.containsKey(blockCode)) {
			if (this.blockGroupMethods.get(blockCode).containsKey(groupCode)) {
				if (this.blockGroupMethods.get(blockCode).get(groupCode)
						.contains(method)) {
					this.blockGroupMethods.get(blockCode).get(groupCode)
							.remove(method);
				}
			}
		}
	}

	/********* ExposedSystemData **********/

	/**
	 * Add a system data´s name into the list of exposed system data
	 * (parameters).
	 * 
	 * @param groupCode
	 *            code of the group whose system data to add
	 * @param systemDataName
	 *            name of the system data to add
	 */
	public void addExposedSystemData(int groupCode, String systemDataName) {
		// A missing list is created on demand, so any group code is accepted.
		if (!this.exposedSystemDataParameters.containsKey(groupCode)) {
			this.exposedSystemDataParameters.put(groupCode,
					new LinkedList<String>());
		}
		this.exposedSystemDataParameters.get(groupCode).add(systemDataName);
	}

	/**
	 * Remove a system data from the list of exposed system data (parameters).
	 * 
	 * @param groupCode
	 *            code of the group whose system data to remove
	 * @param index
	 *            index of the system data to remove in the list of exposed
	 *            system data.
	 */
	public void removeExposedSystemData(int groupCode, int index) {
		if (!this.exposedSystemDataParameters.containsKey(groupCode)) {
			this.exposedSystemDataParameters.put(groupCode,
					new LinkedList<String>());
		}
		// The int argument selects List.remove(int), removal by position, not by value. An index
		// outside the list throws IndexOutOfBoundsException, even right after an empty list was
		// created above.
		this.exposedSystemDataParameters.get(groupCode).remove(index);
	}

	/**
	 * Set the definition of a exposed systemData.
	 * 
	 * @param groupCode
	 *            the group where the definition will be modificated
	 * @param index
	 *            index of the system data to be modificated in the list of
	 *            exposed system data
	 * @param definition
	 *            definition of the exposed system data
	 */
	public void setExposedDataDefinition(int groupCode, int index,
			String definition) {
		if (!this.exposedSystemDataParameters.containsKey(groupCode)) {
			this.exposedSystemDataParameters.put(groupCode,
					new LinkedList<String>());
		}
		// Same index rule as removal: the position must already exist, and set never appends.
		this.exposedSystemDataParameters.get(groupCode).set(index, definition);
	}

	/************ RequiredSystemData *************/

	/**
	 * Add a system data´s name into the list of required system data
	 * (parameters).
	 * 
	 * @param groupCode
	 *            code of the group whose system data to add
	 * @param systemDataName
	 *            name of the system data to add
	 */
	public void addRequiredSystemData(int groupCode, String systemDataName) {
		if (!this.requiredSystemDataParameters.containsKey(groupCode)) {
			this.requiredSystemDataParameters.put(groupCode,
					new LinkedList<String>());
		}
		this.requiredSystemDataParameters.get(groupCode).add(systemDataName);
	}

	/**
	 * Remove a system data from the list of required system data (parameters).
	 * 
	 * @param groupCode
	 *            code of the group whose system data to remove
	 * @param index
	 *            index of the system data to remove in the list of required
	 *            system data.
	 */
	public void removeRequiredSystemData(int groupCode, int index) {
		if (!this.requiredSystemDataParameters.containsKey(groupCode)) {
			this.requiredSystemDataParameters.put(groupCode,
					new LinkedList<String>());
		}
		// Same index rules as the exposed list.
		this.requiredSystemDataParameters.get(groupCode).remove(index);
	}

	/**
	 * Set the definition of a required systemData.
	 * 
	 * @param groupCode
	 *            the group where the definition will be modificated
	 * @param index
	 *            index of the system data to be modificated in the list of
	 *            required system data
	 * @param definition
	 *            definition of the required system data
	 */
	public void setRequiredDataDefinition(int groupCode, int index,
			String definition) {
		if (!this.requiredSystemDataParameters.containsKey(groupCode)) {
			this.requiredSystemDataParameters.put(groupCode,
					new LinkedList<String>());
		}
		this.requiredSystemDataParameters.get(groupCode).set(index, definition);
	}

	/**
	 * Return the groups added in a block.
	 * 
	 * @param blockCode
	 *            code of a block that you wan´t check groups added
	 * 
	 * @return a list of groups
	 */
	public Map<Integer, String[]> getGroups(int blockCode) {
		Map<Integer, String[]> groups = this.blockGroups.get(blockCode);
		return groups;

	}

	/**
	 * Return the attributes of a group in a specific block.
	 * 
	 * @return the group´s name, description, vector and matrix
	 */
	public String[] getGroup(int blockCode, int code) {
		// Throws NullPointerException for an unknown block code; returns null for an unknown group
		// code.
		Map<Integer, String[]> groups = this.blockGroups.get(blockCode);
		return groups.get(code);
	}

	/**
	 * Return a list with all blocks´ groups and all their atributes.
	 * 
	 * @return a Map<Integer, Map<Integer, String[]>>
	 */
	public Map<Integer, Map<Integer, String[]>> getBlockGroups() {
		return this.blockGroups;
	}

	/**
	 * Get the next group code and advance it.
	 * 
	 * @return code for a new group
	 */
	public int getNextGroupCode() {
		return nextGroupCode++;
	}

	/**
	 * Set the code for the next group add using plus button.
	 * 
	 * @param nextGroupCode
	 *            new value of the next code.
	 */
	public static void setNextGroupCode(int nextGroupCode) {
		GroupsViewData.nextGroupCode = nextGroupCode;
	}

	/**
	 * Get the next group code as it was when this object was created.
	 * 
	 * @return code
	 */
	public int getOldGroupCode() {
		return oldGroupCode;
	}

	/**
	 * Return a list with groups of all blocks.
	 * 
	 * @return the groups list
	 */
	public Map<Integer, String[]> getGroups() {
		// Merges every block's map into one keyed by group code. If two blocks held the same code,
		// the entry from whichever block comes later in HashMap iteration wins. The String[]
		// arrays are shared, not copied.
		Map<Integer, String[]> groups = new HashMap<Integer, String[]>(0);
		for (Integer blockCode : getBlockGroups().keySet()) {
			groups.putAll(getGroups(blockCode));
		}
		return groups;
	}

	/**
	 * Get the blockGroupStates.
	 * 
	 * @return blockGroupStates
	 */
	public Map<Integer, Map<Integer, List<State>>> getBlockGroupStates() {
		return blockGroupStates;
	}

	/**
	 * Get the blockGroupMethods.
	 * 
	 * @return blockGroupMethods
	 */
	public Map<Integer, Map<Integer, List<Method>>> getBlockGroupMethods() {
		return blockGroupMethods;
	}

	/**
	 * Get the list of exposed system data parameters.
	 * 
	 * @return the list of parameters
	 */
	public Map<Integer, List<String>> getExposedSystemDataParameters() {
		return exposedSystemDataParameters;
	}

	/**
	 * Get the list of required system data parameters.
	 * 
	 * @return the list of parameters
	 */
	public Map<Integer, List<String>> getRequiredSystemDataParameters() {
		return requiredSystemDataParameters;
	}

}
