package br.upe.dsc.mphyscas.simulator.group;

import br.upe.dsc.mphyscas.core.group.task.GroupTask;
import br.upe.dsc.mphyscas.core.group.task.IGroupTask;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * MPhysCaS core group.
 * 
 * The group is a basic element of MPhysCaS core. It represents an atomic
 * physical system that can be connected to several other groups in order to
 * compose more complex systems.
 */
public class Group {
	
	/**
	 * The unique identification of the group.
	 */
	private int id;

	/**
	 * The identification to be given to the next state created in the group.
	 */
	private int stateId;
	
	/**
	 * The printable name of the group.
	 */
	private String name;
	
	/**
	 * The group description.
	 */
	private String description;
	
	/**
	 * The numerical type of the vector data used by the group. 
	 */
	private String vectorType;

	/**
	 * The numerical type of the matrix data used by the group. 
	 */
	private String matrixType;
	
	/**
	 * The tasks of the group, by task identification.
	 */
	private Map<Integer, IGroupTask> groupTasks;
	
	/**
	 * All states owned by the group.
	 */
	private Map<Integer, State> localStates;

	/**
	 * All states that can be connected to other groups.
	 */
	private Map<Integer, State> globalStates;

	/**
	 * All physical phenomena used by the group tasks.
	 */
	private List<PhenomenonData> phenomena;

	/**
	 * All methods used by the group tasks.
	 */
	private List<Method> methods;
	
	/**
	 * Data exposed for other groups.
	 */
	private List<String> exposedSystemData;

	/**
	 * Data required by the group.
	 */
	private List<String> requiredSystemData;
	
	/**
	 * Initializes a new instance of the Group class.
	 * 
	 * @param id Unique identification of the new group.
	 */
	public Group(int id) {
		this.id = id;
		// State ids are counted per group and start at 0.
		this.stateId = 0;
		this.name = "Group " + id;
		this.description = "";
		this.vectorType = "";
		this.matrixType = "";
		// Maps start at capacity 0 and grow on the first put.
		this.groupTasks = new HashMap<Integer, IGroupTask>(0);
		this.localStates = new HashMap<Integer, State>(0);
		this.globalStates = new HashMap<Integer, State>(0);
		this.phenomena = new LinkedList<PhenomenonData>();
		this.methods = new LinkedList<Method>();
		this.exposedSystemData = new LinkedList<String>();
		this.requiredSystemData = new LinkedList<String>();
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the tasks
	 */
	public Map<Integer, IGroupTask> getGroupTasks() {
		// Returns the live map; changes through it alter the group's tasks.
		return groupTasks;
	}

	/**
	 * @param groupTasks the tasks to set
	 */
	public void setGroupTasks(Map<Integer, IGroupTask> groupTasks) {
		this.groupTasks = groupTasks;
	}

	/**
	 * Adds a task to the group.
	 * 
	 * @param groupTask A task.
	 */
	public void addGroupTask(IGroupTask groupTask) {
		// Keyed by GroupTask id: any other IGroupTask implementation throws ClassCastException,
		// and a task with an existing id replaces the previous one.
		this.groupTasks.put(((GroupTask) groupTask).getId(), groupTask);
	}
	
	/**
	 * Removes a task from the group.
	 * 
	 * @param id The task identification.
	 * 
	 * @return The removed task.
	 */
	public IGroupTask removeGroupTask(int id) {
		// Stays null when no task has this id.
		IGroupTask groupTask = null;
		if (groupTasks.containsKey(id)) {
			groupTask = groupTasks.get(id);
			groupTasks.remove(id);
		}
		
		return groupTask;
	}
	
	/**
	 * Obtains a reference for the group task.
	 * 
	 * @param id
	 *            Identification of the task inside the group.
	 * @return A reference to the group task or null if the task is not in the
	 *         group.
	 */
	public IGroupTask getGroupTask(int id) {
		if (groupTasks.containsKey(id))
			return groupTasks.get(id);
		return null;
	}	
	
	/**
	 * @return the matrixType
	 */
	public String getMatrixType() {
		return matrixType;
	}

	/**
	 * @param matrixType the matrixType to set
	 */
	public void setMatrixType(String matrixType) {
		this.matrixType = matrixType;
	}
	
	/**
	 * @return The printable name of the group.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets the name of the group.
	 * 
	 * @param name
	 *  The printable name of the group.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the phenomena
	 */
	public List<PhenomenonData> getPhenomena() {
		return phenomena;
	}

	/**
	 * @param phenomena
	 *            the phenomena to set
	 */
	public void setPhenomena(List<PhenomenonData> phenomena) {
		this.phenomena = phenomena;
	}

	/**
	 * Adds a new phenomenon to the group.
	 * 
	 * @param phenomenonData
	 *            The new phenomenon data.
	 */
	public void addPhenomenon(PhenomenonData phenomenonData) {
		this.phenomena.add(phenomenonData);
	}

	/**
	 * Removes a phenomenon from the group.
	 * 
	 * @param phenomenonData
	 *            The phenomenon data to be removed.
	 */
	public void removePhenomenon(PhenomenonData phenomenonData) {
		// Removes only the first element equal to phenomenonData.
		if (this.phenomena.contains(phenomenonData))
			this.phenomena.remove(phenomenonData);
	}

	/**
	 * Obtains a reference to a phenomenon located in the group.
	 * 
	 * @param id
	 *            Identification of the phenomenon inside the group.
	 * @return A reference to the phenomenon or null if the phenomenon is not in
	 *         the group.
	 */
	public PhenomenonData getPhenomenon(int id) {
		// Linear scan; the first phenomenon whose configuration id matches wins.
		for (PhenomenonData phenomenonData : this.phenomena)
		{
			if (phenomenonData.getPhenomenonConfiguration().getId() == id)
				return phenomenonData;
		}
		return null;
	}

	/**
	 * @return the methods
	 */
	public List<Method> getMethods() {
		return methods;
	}

	/**
	 * @param methods the methods to set
	 */
	public void setMethods(List<Method> methods) {
		this.methods = methods;
	}

	/**
	 * Adds a new mathematical method to the group.
	 * 
	 * @param method A mathematical method.
	 */
	public void addMethod(Method method) {
		this.methods.add(method);
	}
	
	/**
	 * Removes a mathematical method from the group.
	 * 
	 * @param method A mathematical method.
	 */
	public void removeMethod(Method method) {
		if (this.methods.contains(method))
			this.methods.remove(method);
	}

	/**
	 * @return the vectorType
	 */
	public String getVectorType() {
		return vectorType;
	}

	/**
	 * @param vectorType the vectorType to set
	 */
	public void setVectorType(String vectorType) {
		this.vectorType = vectorType;
	}

	/**
	 * @return the id of the group.
	 */
	public int getId() {
		return this.id;
	}
	
	/**
	 * Generates the identification for a new state.
	 * 
	 * @return Identification for a new state.
	 */
	public int getNextStateId() {
		// Post-increment: the first call returns 0, the next 1, and so on.
		return this.stateId++;
	}

	/**
	 * @return The globalStates
	 */
	public Map<Integer, State> getGlobalStates() {
		return this.globalStates;
	}
	
	/**
	 * @param globalStates
	 *            The globalStates to set
	 */
	public void setGlobalStates(Map<Integer, State> globalStates) {
		this.globalStates = globalStates;
	}

	/**
	 * Adds a global state to the group.
	 * 
	 * @param globalState
	 *            A new global state.
	 */
	public void addGlobalState(State globalState) {
		// Non-global states are ignored without notice; an existing state with the same id is
		// replaced.
		if (globalState.isGlobal()) {
			this.globalStates.put(globalState.getId(), globalState);
		}
	}

	/**
	 * Removes a global state from the group.
	 * 
	 * @param globalStateId
	 *            The identification of the state to be removed of the group.
	 */
	public void removeGlobalState(int globalStateId) {
		if (this.globalStates.containsKey(globalStateId)) {
			// Fetched before removal so its owner can be cleared afterwards.
			State globalState = this.globalStates.get(globalStateId);
			this.globalStates.remove(globalStateId);
			globalState.setOwner(null);
		}
	}

	/**
	 * @return The localStates
	 */
	public Map<Integer, State> getLocalStates() {
		return this.localStates;
	}

	/**
	 * @param localStates
	 *            The localStates to set
	 */
	public void setLocalStates(Map<Integer, State> localStates) {
		this.localStates = localStates;
	}

	/**
	 * Adds a local state to the group.
	 * 
	 * @param localState
	 *            A new local state.
	 */
	public void addLocalState(State localState) {
		// Global states are ignored; the state's owner is left unchanged, unlike in newLocalState.
		if (!localState.isGlobal()) {
			this.localStates.put(localState.getId(), localState);
		}
	}

	/**
	 * Generates a new local state to be located in the group.
	 * 
	 * @return The new local state.
	 */
	public State newLocalState() {
		// Advances the shared counter, so ids are unique among states created by this method.
		int id = getNextStateId();
		
		// The doubled plus is a unary plus on id, so id 3 gives "LocalState 3".
		State localState = new State(id, "LocalState " +
			+ id, false);
		localState.setOwner(this);		
		this.localStates.put(localState.getId(), localState);
		return localState;
	}

	/**
	 * Removes a local state from the group.
	 * 
	 * @param localStateId
	 *            The identification of the state to be removed of the group.
	 */
	public void removeLocalState(int localStateId) {
		if (localStates.containsKey(localStateId)) {
			State localState = this.localStates.get(localStateId);
			this.localStates.remove(localStateId);
			localState.setOwner(null);
		}
	}

	/**
	 * Obtains a list with all states controlled by the group.
	 * 
	 * @return List with all states current in the group.
	 */
	public List<State> getStates() {
		// Global states come first, then local ones; order within each follows HashMap iteration
		// and is unspecified.
		List<State> stateList = new LinkedList<State>(globalStates.values());
		List<State> localStateList = new LinkedList<State>(localStates.values());
		stateList.addAll(localStateList);
		return stateList;
	}

	/**
	 * Sets the states of the group. The receipient is a list. Separates into
	 * local and global states.
	 * 
	 * @param states
	 *            A list with all states in the group.
	 */
	public void setStates(List<State> states) {
		// Builds new maps rather than clearing the old ones, so maps handed out earlier by the
		// getters keep the previous states.
		Map<Integer, State> globalStates = new HashMap<Integer, State>();
		Map<Integer, State> localStates = new HashMap<Integer, State>();
		for (State state : states) {
			if (state.isGlobal()) {
				// A later state with the same id replaces an earlier one.
				globalStates.put(state.getId(), state);
			} else {
				localStates.put(state.getId(), state);
			}
		}
		// Owners and the state id counter are left as they are.
		this.setGlobalStates(globalStates);
		this.setLocalStates(localStates);
	}
	
	/**
	 * @param groupTasks List of Tasks
	 */
	public void setGroupTasks(List<IGroupTask> groupTasks) {
		// Same keying as addGroupTask: every element must be a GroupTask, and duplicate ids keep
		// the last.
		Map<Integer, IGroupTask> groupTasksMap = new HashMap<Integer, IGroupTask>();
		for (IGroupTask iTask : groupTasks) {
			GroupTask aTask = (GroupTask)iTask;
			groupTasksMap.put(aTask.getId(), iTask);
		}
		
		this.setGroupTasks(groupTasksMap);
	}

	/**
	 * @return the exposedSystemData
	 */
	public List<String> getExposedSystemData() {
		return exposedSystemData;
	}

	/**
	 * @param exposedSystemData the exposedSystemData to set
	 */
	public void setExposedSystemData(List<String> exposedSystemData) {
		this.exposedSystemData = exposedSystemData;
	}

	/**
	 * @return the requiredSystemData
	 */
	public List<String> getRequiredSystemData() {
		return requiredSystemData;
	}

	/**
	 * @param requiredSystemData the requiredSystemData to set
	 */
	public void setRequiredSystemData(List<String> requiredSystemData) {
		this.requiredSystemData = requiredSystemData;
	}
}
