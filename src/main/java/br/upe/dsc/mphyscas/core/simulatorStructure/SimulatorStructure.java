package br.upe.dsc.mphyscas.core.simulatorStructure;

import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.kernel.KernelData;
import br.upe.dsc.mphyscas.builder.task.AlgorithmTask;
import br.upe.dsc.mphyscas.builder.view.data.BlocksViewData;
import br.upe.dsc.mphyscas.builder.view.data.GlobalStatesViewData;
import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.builder.view.data.GroupsViewData;
import br.upe.dsc.mphyscas.builder.view.data.LocalStatesViewData;
import br.upe.dsc.mphyscas.builder.view.data.PhenomenaViewData;
import br.upe.dsc.mphyscas.builder.view.data.QuantityTaskViewData;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.component.Component;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.group.task.GroupTask;
import br.upe.dsc.mphyscas.core.group.task.IGroupTask;
import br.upe.dsc.mphyscas.core.group.task.QuantityTask;
import br.upe.dsc.mphyscas.core.kernel.Kernel;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.phenomenon.Phenomenon;
import br.upe.dsc.mphyscas.core.repository.LocalRepository;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimulatorStructure {

	private String version = "";
	private String name = "";
	private String description = "";
	private String documentation = "";
	private String responsible = "";
	private String responsibleEmail = "";
	private LocalRepository localRepository;
	private KernelData kernelData;
	private Map<Integer, Block> blocks;
	private Map<Integer, Group> groups;
	/**
	 * The two configuration maps start empty; the group tasks per algorithm task start as null
	 * and stay null until their setter is called.
	 */
	private Map<Integer, int[]> geomMeshGeneratorConfiguration;
	private Map<Integer, Integer> integrationMethodConfiguration;
	private Map<Integer, AlgorithmData> algorithmsData;
	private Map<AlgorithmData, Map<AlgorithmTask, Map<Integer, Integer>>> groupTasksPerAlgorithmTask;
	private Map<Integer, State> globalStates;
	private Map<Integer, State> localStates;
	private Map<Integer, PhenomenonData> phenomenaData;
	private Map<Integer, IGroupTask> groupTasks;
	private Map<Integer, QuantityTask> quantityTasks;
	private Map<Integer, String> systemData;
	private Map<String, String> exposedSystemData;
	private List<String> matrixType;
	private List<String> vectorType;
	private String localRepositoryPath;

	private String targetPlatform = "";
	
	/**
	 * Construct a simulator structure
	 */
	public SimulatorStructure() {
		localRepository = new LocalRepository();
		// The repository path defaults to the installation path.
		localRepositoryPath = Util.getInstallationPath();
		blocks = new HashMap<Integer, Block>();
		groups = new HashMap<Integer, Group>();
		algorithmsData = new HashMap<Integer, AlgorithmData>();
		globalStates = new HashMap<Integer, State>();
		localStates = new HashMap<Integer, State>();
		phenomenaData = new HashMap<Integer, PhenomenonData>();
		groupTasks = new HashMap<Integer, IGroupTask>();
		quantityTasks = new HashMap<Integer, QuantityTask>();
		geomMeshGeneratorConfiguration = new HashMap<Integer, int[]>(0);
		integrationMethodConfiguration = new HashMap<Integer, Integer>(0);
		// Default choices offered for vectors and matrices. Both lists can be replaced through
		// their setters.
		vectorType = new LinkedList<String>();
		vectorType.add("Vector from TNT Library");
		matrixType = new LinkedList<String>();
		matrixType.add("Compressed Row Matrix");
		matrixType.add("Matrix from TNT Library");
		// These start empty and are replaced or filled when kernel data is set.
		systemData = new HashMap<Integer, String>(0);
		exposedSystemData = new HashMap<String, String>(0);
	}
	
	/**
	 * Return the software version
	 * @return
	 * 		The software version
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * Set the software version
	 * @param version
	 * 		The software version
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * Return the software name
	 * @return
	 * 		The software name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Set the software name
	 * @param name
	 * 		The software name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Return the software description
	 * @return
	 * 		The software description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Set the software description
	 * @param description
	 * 		The software description
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Return the software documentation
	 * @return
	 * 		The software documentation
	 */
	public String getDocumentation() {
		return documentation;
	}
	
	/**
	 * Set the software documentation
	 * @param documentation
	 * 		The software documentation
	 */
	public void setDocumentation(String documentation) {
		this.documentation = documentation;
	}
	
	/**
	 * Return the person responsible for the creation of the software
	 * @return
	 * 		The software responsible
	 */
	public String getResponsible() {
		return responsible;
	}
	
	/**
	 * Set the software responsible
	 * @param responsible
	 * 		The software responsible
	 */
	public void setResponsible(String responsible) {
		this.responsible = responsible;
	}

	/**
	 * Return the person's e-mail responsible for the creation of the software
	 * @return
	 * 		The software responsible e-mail
	 */
	public String getResponsibleEmail()
	{
		return this.responsibleEmail;
	}
	
	/**
	 * Set the software responsible e-mail
	 * @param responsibleEmail
	 * 		The software responsible e-mail
	 */
	public void setResponsibleEmail(String responsibleEmail)
	{
		this.responsibleEmail = responsibleEmail;
	}
	
	/**
	 * Return the target platform
	 * @return
	 * 		The target platform
	 */
	public String getTargetPlatform()
	{
		return targetPlatform;
	}
	
	/**
	 * Set the target platform
	 * @param targetPlatform
	 * 		The target platform
	 */
	public void setTargetPlatform(String targetPlatform)
	{
		this.targetPlatform = targetPlatform;
	}
	
	/**
	 * Return the kernel data selected for the software
	 * @return
	 * 		A data kernel
	 */
	public KernelData getKernelData() {
		return kernelData;
	}
	
	/**
	 * Set the kernel data
	 * @param kernelData
	 * 		The kernel data
	 */
	public void setKernelData(KernelData kernelData) {
		
		this.kernelData = kernelData;
		
		// A null kernel data clears only the kernel reference. The system data and exposed system
		// data taken from an earlier kernel stay in place.
		if (kernelData == null)
			return;
		
		//get the system data of the kernel
		systemData = this.kernelData.getKernelSystemData();
		
		//get the exposed system data
		for (String exposedData : kernelData.getExposedSystemDataParameters())
			exposedSystemData.put(exposedData, Util.createStringFromNameAndCode(
					kernelData.getKernel().getCode(), kernelData.getKernel().getName()));
		
		//verify if the kernel of the kernelData exists in local repository
		List<Component> components = localRepository.getComponents(Kernel.class);
		// Only the first kernel component in the repository is compared, so the repository is
		// expected to hold at most one kernel. A different kernel replaces it. An equal one is
		// kept, and the kernel data is rebound to the repository instance so both refer to the
		// same object.
		if (components.size() > 0) {
			// The cast assumes that components registered under the Kernel class are Kernel
			// instances.
			Kernel repositoryKernel = (Kernel) components.get(0);
			if (! kernelData.getKernel().equals(repositoryKernel)) {
				localRepository.removeComponent(repositoryKernel);
				localRepository.addComponent(kernelData.getKernel());
			} else
				kernelData.setKernel(repositoryKernel);
		} else
			localRepository.addComponent(kernelData.getKernel());
	}

	/**
	 * Return all blocks that are inserted in the simulator structure
	 * @return
	 * 		All blocks that are inserted in the simulator structure
	 */
	public Map<Integer, Block> getBlocks() {

		// Returns the live map, so changes made by callers affect this structure. Groups,
		// algorithms data, states and tasks are returned as new lists instead.
		return blocks;
	}
	
	/**
	 * Return a block by identifier
	 * @param blockId
	 * 		The block identifier
	 * @return
	 * 		A block with the corresponding identifier
	 */
	public Block getBlock(int blockId) {
		
		return blocks.get(blockId);
	}
	
	/**
	 * Set the blocks list
	 * @param blocksList
	 * 		The blocks list
	 */
	public void setBlocks(List<Block> blocksList) {
		
		// The map is cleared first. A block that shares an identifier with a later block in the
		// list is overwritten by it.
		blocks.clear();
		for (Block block : blocksList)
			blocks.put(block.getId(), block);
	}
	
	/**
	 * Add a block to the simulator structure
	 * @param block
	 * 		A block
	 */
	public void addBlock(Block block) {
		
		blocks.put(block.getId(), block);
	}
	
	/**
	 * Return the groups list
	 * @return
	 * 		The groups list
	 */
	public List<Group> getGroups() {
		
		// A new list is returned each time, with no defined order because the map is a HashMap.
		List<Group> list = new LinkedList<Group>(groups.values());
		return list;
	}
	
	/**
	 * Return a group with corresponding identifier
	 * @param groupId
	 * 		The group id
	 * @return
	 * 		A group with corresponding identifier
	 */
	public Group getGroup(int groupId) {
		
		return groups.get(groupId);
	}
	
	/**
	 * Set the groups list
	 * @param groupsList
	 * 		The groups list
	 */
	public void setGroups(List<Group> groupsList) {
		
		groups.clear();
		for (Group group : groupsList)
			groups.put(group.getId(), group);
	}
	
	/**
	 * Add a group to the simulator structure
	 * @param group
	 * 		A group
	 */
	public void addGroup(Group group) {
		
		groups.put(group.getId(), group);
	}
	
	/**
	 * Return the algorithms list
	 * @return
	 * 		The algorithms list
	 */
	public List<Algorithm> getAlgorithms() {
		
		// The repository is the only store for algorithms, methods and phenomena. This class keeps
		// no separate maps for them.
		List<Component> algorithms = localRepository.getComponents(Algorithm.class);
		List<Algorithm> list = new LinkedList<Algorithm>();
		for (Component algorithm : algorithms)
			list.add((Algorithm) algorithm);
		return list;
	}
	
	/**
	 * Return the algorithm with corresponding identifier
	 * @param algorithmCode
	 * 		The algorithm code
	 * @return
	 * 		the algorithm with corresponding identifier
	 */
	public Algorithm getAlgorithm(int algorithmCode) {
		
		return (Algorithm) localRepository.getComponent(algorithmCode, Algorithm.class);
	}
	
	/**
	 * Set the algorithms list
	 * @param algorithmsList
	 * 		The algorithms list
	 */
	public void setAlgorithms(List<Algorithm> algorithmsList) {
		
		// All algorithms are removed before the new list is added, so algorithm data already
		// stored may refer to algorithms that are no longer in the repository.
		localRepository.removeAllComponentsOfType(Algorithm.class);
		localRepository.addComponentList(algorithmsList);
	}
	
	/**
	 * Add a algorithm to the simulator structure
	 * @param algorithm
	 * 		A algorithm
	 */
	public void addAlgorithm(Algorithm algorithm) {
		
		localRepository.addComponent(algorithm);
	}
	
	/**
	 * Add a list of algorithms to the simulator structure
	 * @param algorithmsList
	 * 		A list of algorithms
	 */
	public void addAlgorithms(List<Algorithm> algorithmsList) {
		
		localRepository.addComponentList(algorithmsList);
	}
	
	/**
	 * Return the algorithms data list
	 * @return
	 * 		The algorithms data list
	 */
	public List<AlgorithmData> getAlgorithmsData() {
		
		List<AlgorithmData> list = new LinkedList<AlgorithmData>(algorithmsData.values());
		return list;
	}
	
	/**
	 * Return the algorithm data with corresponding identifier
	 * @param id
	 * 		The algorithm id
	 * @return 
	 * 		The algorithm data with corresponding identifier
	 */
	public AlgorithmData getAlgorithmData(int id) {
		
		return algorithmsData.get(id);
	}
	
	/**
	 * Set the algorithms data list
	 * @param algorithmsDataList
	 * 		The algorithms data list
	 */
	public void setAlgorithmsData(List<AlgorithmData> algorithmsDataList)throws AssertException {
		
		// The map is cleared first and filled in list order. If an algorithm is missing from the
		// repository, the exception is thrown after the earlier entries have already been put.
		algorithmsData.clear();
		Algorithm algorithm;
		for (AlgorithmData algorithmData : algorithmsDataList) {
			algorithm = (Algorithm) localRepository.getComponent(algorithmData.getAlgorithm().getCode(),
					Algorithm.class);
			if (algorithm == null)
				throw new AssertException("Error on setting the algorithms data.", "The algorithm of the algorithm data " + 
						"does not exist in the local repository.");
			// The algorithm data is rebound to the repository instance, so it shares the object
			// held in the local repository.
			algorithmData.setAlgorithm(algorithm);
			algorithmsData.put(algorithmData.getId(), algorithmData);
		}
	}
	
	/**
	 * Add a algorithm data list to the simulator structure
	 * @param algorithmsDataList
	 * 		A algorithm data list
	 */
	public void addAlgorithmsData(List<AlgorithmData> algorithmsDataList) throws AssertException {
		
		Algorithm algorithm;
		for (AlgorithmData algorithmData : algorithmsDataList) {
			algorithm = (Algorithm) localRepository.getComponent(algorithmData.getAlgorithm().getCode(),
					Algorithm.class);
			if (algorithm == null)
				throw new AssertException("Error on setting the algorithms data.", "The algorithm of the algorithm data " + 
						"does not exist in the local repository.");
			// Same lookup and rebinding as in setAlgorithmsData, but existing entries are kept. An
			// entry with the same identifier is replaced.
			algorithmData.setAlgorithm(algorithm);
			algorithmsData.put(algorithmData.getId(), algorithmData);
		}
	}
	
	/**
	 * Add a algorithm data to the simulator structure
	 * @param algorithmData
	 * 		A algorithm data
	 */
	public void addAlgorithmData(AlgorithmData algorithmData) throws AssertException {
		
		// The algorithm code must already be registered in the local repository. Otherwise nothing
		// is stored and an exception is thrown.
		Algorithm algorithm = (Algorithm) localRepository.getComponent(algorithmData.getAlgorithm().getCode(),
				Algorithm.class);
		if (algorithm != null) {
			algorithmData.setAlgorithm(algorithm);
			algorithmsData.put(algorithmData.getId(), algorithmData);
		} else
			throw new AssertException("Error on setting the algorithms data.", "The algorithm of the algorithm data " + 
						"does not exist in the local repository.");
	}

	/**
	 * Return the states list
	 * @return
	 * 		The states list
	 */
	public List<State> getStates() {
		
		// Global states come first, then local ones. A state stored in both maps appears twice.
		List<State> list = new LinkedList<State>(globalStates.values());
		list.addAll(localStates.values());
		return list;
	}

	/**
	 * Set the global states list
	 * @param globalStatesList
	 * 		A global states list
	 */
	public void setGlobalStates(List<State> globalStatesList) throws AssertException {
		
		// Every state is checked before anything is removed, so a rejected list leaves the map
		// unchanged. Only entries reported as global are removed. With duplicate identifiers in
		// the list, the last one wins.
		for (State state : globalStatesList)
			if (! state.isGlobal())
				throw new AssertException("Error on update the list of global states.",
						"The state with identifier " + state.getId() + " is local.");
		List<State> globalStatesToRemove = getGlobalStates();
		for (State stateToRemove : globalStatesToRemove)
			globalStates.remove(stateToRemove.getId());
		for (State state : globalStatesList)
			globalStates.put(state.getId(), state);
	}
	
	/**
	 * Return the global states list
	 * @return
	 * 		The global states list
	 */
	public List<State> getGlobalStates() {
		
		// The map is filtered by the flag, so a state added here that is not global is kept in the
		// map but not returned.
		List<State> list = new LinkedList<State>(); 
		for (State state : globalStates.values())
			if (state.isGlobal())
				list.add(state);
		return list;
	}
	
	/**
	 * Return a global state with corresponding identifier
	 * @param stateId
	 * 		The state id
	 * @return
	 * 		A global state with corresponding identifier
	 */
	public State getGlobalState(int stateId) {
		
		// The map is scanned instead of indexed, so a stored state with this identifier that is
		// not global gives null.
		for (State state : globalStates.values())
			if (state.getId() == stateId && state.isGlobal())
				return state;
		return null;
	}
	
	/**
	 * Add a global state to the simulator structure
	 * @param globalState
	 * 		A global state
	 */
	public void addGlobalState(State globalState) {
		
		globalStates.put(globalState.getId(), globalState);
	}
	
	/**
	 * Remove a global state from the simulator structure
	 * @param globalState
	 * 		A global state
	 */
	public void removeGlobalState(State globalState) {
		
		// Removal is by identifier, so any state stored under that identifier is removed, even if
		// it is a different object from the argument.
		if (globalStates.containsKey(globalState.getId()))
			globalStates.remove(globalState.getId());
	}
	
	/**
	 * Set the local states list
	 * @param localStatesList
	 * 		A local states list
	 */
	public void setLocalStates(List<State> localStatesList) throws AssertException {
		
		// Every state is checked before anything is removed, so a rejected list leaves the map
		// unchanged. Only entries reported as local are removed. With duplicate identifiers in the
		// list, the last one wins.
		for (State state : localStatesList)
			if (state.isGlobal())
				throw new AssertException("Error on update the list of local states.",
						"The state with identifier " + state.getId() + " is global.");
		List<State> localStatesToRemove = getLocalStates();
		for (State stateToRemove : localStatesToRemove)
			localStates.remove(stateToRemove.getId());
		for (State state : localStatesList)
			localStates.put(state.getId(), state);
	}
	
	/**
	 * Return the local states list
	 * @return
	 * 		The local states list
	 */
	public List<State> getLocalStates() {
		
		List<State> list = new LinkedList<State>();
		for (State state : localStates.values())
			if (! state.isGlobal())
				list.add(state);
		return list;
	}
	
	/**
	 * Return the local state with corresponding identifier
	 * @param stateId
	 * 		The state identifier
	 * @return
	 * 		The local state with corresponding identifier
	 */
	public State getLocalState(int stateId) {
		
		// The map is scanned instead of indexed, so a stored state with this identifier that is
		// not local gives null.
		for (State state : localStates.values())
			if (state.getId() == stateId && ! state.isGlobal())
				return state;
		return null;
	}
	
	/**
	 * Add a state to the simulator structure
	 * @param localState
	 * 		A local state
	 */
	public void addLocalState(State localState) {
		
		localStates.put(localState.getId(), localState);
	}
	
	/**
	 * Remove a local state from the simulator structure
	 * @param localState
	 * 		A local state
	 */
	public void removeLocalState(State localState) {
		
		if (localStates.containsKey(localState.getId()))
			localStates.remove(localState.getId());
	}
	
	/**
	 * Return the methods list
	 * @return
	 * 		The methods list
	 */
	public List<Method> getMethods() {
		
		List<Method> methods = new LinkedList<Method>();
		List<Component> components = localRepository.getComponents(Method.class);
		for (Component component : components)
			methods.add((Method) component);
		return methods;
	}
	
	/**
	 * Return the method with corresponding identifier
	 * @param methodCode
	 * 		The method code
	 * @return
	 * 		The method with corresponding identifier
	 */
	public Method getMethod(int methodCode) {
		
		return (Method) localRepository.getComponent(methodCode, Method.class);
	}
	
	/**
	 * Set the methods list
	 * @param methodsList
	 * 		The methods list
	 */
	public void setMethods(List<Method> methodsList) {
		
		localRepository.removeAllComponentsOfType(Method.class);
		localRepository.addComponentList(methodsList);
	}
	
	/**
	 * Set the methods list of a specific type
	 * @param methodsList
	 * 		The methods list
	 * @param type
	 * 		The methods type 
	 * @throws AssertException 
	 */
	public void setMethodsOfType(List<Method> methodsList, String type) throws AssertException {
		
		// Only methods whose type matches are removed, but the whole given list is added, whatever
		// the types of its methods.
		List<Method> methodListOfType = getMethodListOfType(type);
		localRepository.removeListComponent(methodListOfType);
		localRepository.addComponentList(methodsList);
	}
	
	/**
	 * Add a method to the simulator structure
	 * @param method
	 * 		A method
	 */
	public void addMethod(Method method) {
		
		localRepository.addComponent(method);
	}
	
	/**
	 * Return a methods list of a specific type
	 * @param type
	 * 		A method type
	 * @return
	 * 		The methods list of a specific type
	 */
	public List<Method> getMethodListOfType(String type) {
		
		List<Method> list = new LinkedList<Method>();
		List<Component> components = localRepository.getComponents(Method.class);
		for (Component component : components) {
			Method method = (Method) component;
			// Type matching ignores case, while lookup by name below is case sensitive and returns
			// the first match.
			if (method.getType().equalsIgnoreCase(type))
				list.add(method);
		}
		return list;
	}
	
	/**
	 * Return the method with corresponding name
	 * @param name
	 * 		The method name
	 * @return
	 * 		The method with corresponding name
	 */
	public Method getMethodFromName(String name) {
		
		List<Component> components = localRepository.getComponents(Method.class);
		for (Component component : components) {
			Method method = (Method) component;
			if (method.getName().equals(name))
				return method;
		}
		return null;
	}
	
	/**
	 * Return the phenomena list
	 * @return
	 * 		The phenomena list
	 */
	public List<Phenomenon> getPhenomena() {
		
		List<Phenomenon> list = new LinkedList<Phenomenon>();
		List<Component> components = localRepository.getComponents(Phenomenon.class);
		for (Component component : components)
			list.add((Phenomenon) component);
		return list;
	}
	
	/**
	 * Return the phenomenon with corresponding identifier
	 * @param phenomenonCode
	 * 		The phenomenon code
	 * @return
	 * 		The phenomenon with corresponding identifier
	 */
	public Phenomenon getPhenomenon(int phenomenonCode) {
		
		return (Phenomenon) localRepository.getComponent(phenomenonCode, Phenomenon.class);
	}
	
	/**
	 * Set the phenomena list
	 * @param phenomenaList
	 * 		The phenomena list
	 */
	public void setPhenomena(List<Phenomenon> phenomenaList) {
		
		localRepository.removeAllComponentsOfType(Phenomenon.class);
		localRepository.addComponentList(phenomenaList);
	}
	
	/**
	 * Add a phenomenon to the simulation structure
	 * @param phenomenon
	 * 		A phenomenon
	 */
	public void addPhenomenon(Phenomenon phenomenon) {
		
		localRepository.addComponent(phenomenon);
	}

	/**
	 * Return the phenomena data list
	 * @return
	 * 		The phenomena data list
	 */
	public List<PhenomenonData> getPhenomenaData() {
		
		List<PhenomenonData> list = new LinkedList<PhenomenonData>(phenomenaData.values());
		return list;
	}

	/**
	 * Return a phenomenon data with corresponding identifier
	 * @param id
	 * 		The phenomenon data identifier
	 * @return
	 * 		A phenomenon data with corresponding identifier
	 */
	public PhenomenonData getPhenomenonData(int id) {

		return phenomenaData.get(id);
	}

	/**
	 * Add a phenomenon data to simulator structure
	 * @param phenomenonData
	 * 		A phenomenon data
	 */
	public void addPhenomenonData(PhenomenonData phenomenonData)throws AssertException {
		
		// The phenomenon must already be registered in the local repository. The entry is keyed by
		// the configuration identifier, not by the phenomenon code.
		Phenomenon phenomenon = (Phenomenon) localRepository.getComponent(
				phenomenonData.getPhenomenonConfiguration().getPhenomenon().getCode(), Phenomenon.class);
		if (phenomenon != null) {
			phenomenonData.getPhenomenonConfiguration().setPhenomenon(phenomenon);
			phenomenaData.put(phenomenonData.getPhenomenonConfiguration().getId(), phenomenonData);
		} else
			throw new AssertException("Error on setting the phenomenon configuration.", "The phenomenon of the " + 
					"phenomenon configuration does not exist in the local repository.");
	}
	
	/**
	 * Set the phenomena data list
	 * @param phenomenaDataList
	 * 		A phenomenon data list
	 */
	public void setPhenomenaData(List<PhenomenonData> phenomenaDataList)throws AssertException {
		
		// The map is cleared first, so a missing phenomenon partway through leaves only the
		// entries put before it.
		phenomenaData.clear();
		Phenomenon phenomenon;
		for (PhenomenonData phenomenonData : phenomenaDataList) {
			phenomenon = (Phenomenon) localRepository.getComponent(
					phenomenonData.getPhenomenonConfiguration().getPhenomenon().getCode(), Phenomenon.class);
			if (phenomenon != null) {
				phenomenonData.getPhenomenonConfiguration().setPhenomenon(phenomenon);
				phenomenaData.put(phenomenonData.getPhenomenonConfiguration().getId(), phenomenonData);
			} else
				throw new AssertException("Error on setting the phenomenon configuration.", "The phenomenon of the " + 
						"phenomenon configuration does not exist in the local repository.");
		}
	}

	/**
	 * Return the group tasks list
	 * @return
	 * 		The group tasks list
	 */
	public List<IGroupTask> getGroupTasks() {
		
		List<IGroupTask> list = new LinkedList<IGroupTask>(groupTasks.values());
		return list;
	}
	
	/**
	 * Return a group task with corresponding identifier
	 * @param groupTaskId
	 * 		The group task identifier
	 * @return
	 * 		A group task with corresponding identifier
	 */
	public IGroupTask getGroupTask(int groupTaskId) {
		
		return groupTasks.get(groupTaskId);
	}
	
	/**
	 * Set the groups tasks list
	 * @param groupTasksList
	 * 		The group tasks list
	 */
	public void setGroupTasks(List<IGroupTask> groupTasksList) {
		
		groupTasks.clear();
		for (IGroupTask groupTask : groupTasksList) {
			// Group tasks are keyed through the GroupTask cast, so any other IGroupTask
			// implementation fails here with ClassCastException.
			GroupTask aGroupTask = (GroupTask) groupTask;
			groupTasks.put(aGroupTask.getId(), groupTask);
		}
	}
	
	/**
	 * Add a group task to simulator structure
	 * @param groupTask
	 * 		A group task
	 */
	public void addGroupTask(IGroupTask groupTask) {
		
		GroupTask aGroupTask = (GroupTask) groupTask;
		groupTasks.put(aGroupTask.getId(), groupTask);
	}
	
	/**
	 * Remove a group task from simulator structure
	 * @param groupTask
	 * 		A group task
	 */
	public void removeGroupTask(IGroupTask groupTask) {
		
		GroupTask aGroupTask = (GroupTask) groupTask;
		groupTasks.remove(aGroupTask.getId());
	}
	
	/**
	 * Set the groups tasks list of the same type
	 * @param groupTasksList
	 * 		The group tasks list
	 */
	public void setGroupTasksListType(List<? extends IGroupTask> groupTasksList, Class<? extends IGroupTask> type)
	throws AssertException {
		
		// The type must match the exact runtime class, so a subclass of the type is rejected. All
		// tasks are checked before removal, so an exception leaves the map as it was. Each task
		// must also be a GroupTask, or the cast throws ClassCastException.
		for (IGroupTask groupTask : groupTasksList) {
			GroupTask aGroupTask = (GroupTask) groupTask;
			if (groupTask.getClass() != type)
				throw new AssertException("Error on update the list of group tasks.", "The group task with identifier " 
						+ aGroupTask.getId() + " is from different type.");			
		}
		// Only tasks of exactly this class are replaced. Tasks of other classes that share an
		// identifier with an incoming task are overwritten by the put below.
		List<IGroupTask> groupTasksToRemove = getGroupTasksListOfType(type);
		for (IGroupTask groupTask : groupTasksToRemove) {
			GroupTask aGroupTask = (GroupTask) groupTask;
			groupTasks.remove(aGroupTask.getId());
		}
		for (IGroupTask groupTask : groupTasksList) {
			GroupTask aGroupTask = (GroupTask) groupTask;
			groupTasks.put(aGroupTask.getId(), groupTask);
		}
	}

	/**
	 * Return the group tasks list of a specific group task type
	 * @param type
	 * 		The group task type	
	 * @return
	 * 		A group tasks list of a specific type
	 */
	public List<IGroupTask> getGroupTasksListOfType(Class<? extends IGroupTask> type) {
		
		List<IGroupTask> list = new LinkedList<IGroupTask>();
		for (IGroupTask groupTask : groupTasks.values())
			if (groupTask.getClass() == type)
				list.add(groupTask);
		return list;
	}

	/**
	 * Return the quantity tasks list
	 * @return
	 * 		The quantity tasks list
	 */
	public List<QuantityTask> getQuantityTasks() {
		
		List<QuantityTask> list = new LinkedList<QuantityTask>(quantityTasks.values());
		return list;	
	}
	
	/**
	 * Return a quantity task with corresponding identifier
	 * @param quantityTaskId
	 * 		The quantity task identifier
	 * @return
	 * 		A quantity task with corresponding identifier
	 */
	public QuantityTask getQuantityTask(int quantityTaskId) {
		
		return quantityTasks.get(quantityTaskId);
	}
	
	/**
	 * Set the quantity task list
	 * @param quantityTasksList
	 * 		The quantity tasks list
	 */
	public void setQuantityTasks(List<QuantityTask> quantityTasksList) {
		
		quantityTasks.clear();
		for (QuantityTask quantityTask : quantityTasksList)
			quantityTasks.put(quantityTask.getId(), quantityTask);
	}
	
	/**
	 * Add a quantity task to simulation structure
	 * @param quantityTask
	 * 		A quantity task
	 */
	public void addQuantityTask(QuantityTask quantityTask) {
		
		quantityTasks.put(quantityTask.getId(), quantityTask);
	}

	/**
	 * Return the matrix type list
	 * @return
	 * 		The matrix type list
	 */
	public List<String> getMatrixType() {
		
		return matrixType;
	}

	/**
	 * Set the matrix type list
	 * @param matrixType
	 * 		The matrix type list
	 */
	public void setMatrixType(List<String> matrixType) {
		
		this.matrixType = matrixType;
	}

	/**
	 * Return the vector type list
	 * @return
	 * 		The vector type list
	 */
	public List<String> getVectorType() {
		
		return vectorType;
	}

	/**
	 * Set the vector type list
	 * @param vectorType
	 * 		The vector type list
	 */
	public void setVectorType(List<String> vectorType) {
		
		this.vectorType = vectorType;
	}

	/**
	 * Reset the state of the simulator structure
	 */
	public void reset() {
		
		// Fields not reassigned here keep their values across a reset: target platform, repository
		// path, system data, exposed system data, matrix and vector types, and the three
		// configuration maps.
		version = "";
		name = "";
		description = "";
		documentation = "";
		responsible = "";
		responsibleEmail = "";
		localRepository = new LocalRepository();
		kernelData = null;
		blocks = new HashMap<Integer, Block>();
		groups = new HashMap<Integer, Group>();
		algorithmsData = new HashMap<Integer, AlgorithmData>();
		globalStates = new HashMap<Integer, State>();
		localStates = new HashMap<Integer, State>();
		phenomenaData = new HashMap<Integer, PhenomenonData>();
		groupTasks = new HashMap<Integer, IGroupTask>();
		quantityTasks = new HashMap<Integer, QuantityTask>();
	}

	/**
	 * Return all the components of the simulator structure
	 * @return
	 * 		All the components of the simulator structure
	 */
	public List<Component> getAllComponents() {
		
		return localRepository.getRepository();
	}

	/**
	 * Add a component to the simulator structure local repository
	 * @param component
	 * 		A component
	 */
	public void addComponent(Component component) {
		
		localRepository.addComponent(component);
	}
	
	/**
	 * Return a component from its type and code 
	 * @param componentClass
	 * 		The class of the component
	 * @param componentCode
	 * 		The code of the component
	 * @return
	 * 		The component from its type and code
	 */
	public Component getComponent(String componentClass, int componentCode) {
		
		Component component;
			try {
				// A lookup error is shown in a dialog and reported as null. Callers therefore
				// cannot tell an error from a missing component.
				component = localRepository.getComponent(componentCode, componentClass);
			} catch (AssertException e) {
				Assert.showExceptionDlg(e);
				return null;
			}
		return component;
	}
	
	/**
	 * Return the local repository path
	 * @return
	 * 		The local repository path
	 */
	public String getLocalRepositoryPath() {
		
		return localRepositoryPath;
	}

	/**
	 * Set the local repository path
	 * @param localRepositoryPath
	 * 		The local repository path
	 */
	public void setLocalRepositoryPath(String localRepositoryPath) {
		
		this.localRepositoryPath = localRepositoryPath;
	}
	
	/**
	 * Return the system data key and value of the configured kernel
	 * @return
	 * 		The system data key and value of the configured kernel
	 */
	public Map<Integer, String> getSystemData() {
		
		// Returns the map taken from the kernel data, or the initial empty map if no kernel has
		// been set.
		return systemData;
	}
	
	/**
	 * Get the exposed system data of the configured kernel
	 * @return
	 * 		The exposed system data of the configured kernel
	 */
	public Map<String, String> getExposedSystemData() {
		
		return exposedSystemData;
	}
	
	/**
	 * Get the task groups programmed for each algorithm task
	 * @return
	 * 		The task groups programmed for each algorithm task
	 */
	public Map<AlgorithmData, Map<AlgorithmTask, Map<Integer, Integer>>> getGroupTasksPerAlgorithmTask() {
		
		// Returns null until a map has been set.
		return groupTasksPerAlgorithmTask;
	}

	/**
	 * Set the task groups programmed for each algorithm task
	 * @param groupTasksPerAlgorithmTask
	 * 		The task groups programmed for each algorithm task
	 */
	public void setGroupTasksPerAlgorithmTask(
			Map<AlgorithmData, Map<AlgorithmTask, Map<Integer, Integer>>> groupTasksPerAlgorithmTask) {
		this.groupTasksPerAlgorithmTask = groupTasksPerAlgorithmTask;
	}
	
	/**
	 * Get the geom core configuration
	 * @return
	 * 		The geom core configuration
	 */
	public Map<Integer, int[]> getGeomMeshGeneratorConfiguration() {
		
		return geomMeshGeneratorConfiguration;
	}
	
	/**
	 * Set the geom core configuration
	 * @param geomMeshGeneratorConfiguration
	 * 		The geom core configuration
	 */
	public void setGeomMeshGeneratorConfiguration(
			Map<Integer, int[]> geomMeshGeneratorConfiguration) {
		
		this.geomMeshGeneratorConfiguration = geomMeshGeneratorConfiguration;
	}
	
	/**
	 * Get the integration method configuration
	 * @return
	 * 		The integration method configuration
	 */
	public Map<Integer, Integer> getIntegrationMethodConfiguration() {
		
		return integrationMethodConfiguration;
	}
	
	/**
	 * Set the integration method configuration
	 * @param integrationMethodConfiguration
	 * 		The integration method configuration
	 */
	public void setIntegrationMethodConfiguration(
			Map<Integer, Integer> integrationMethodConfiguration) {
		
		this.integrationMethodConfiguration = integrationMethodConfiguration;
	}
	
	/**
	 * Update the next identifier of each list of identifiers of simulator structure
	 */
	public void updateObjectsIds() {
		// Global and local states get separate counters, each computed only from its own map.
		// Phenomena data is counted by configuration identifier, because that is the key used in
		// the map.
		BlocksViewData.setNextBlockCode(nextId(blocks.keySet()));
		GlobalStatesViewData.setNextStateCode(nextId(globalStates.keySet()));
		GroupsViewData.setNextGroupCode(nextId(groups.keySet()));
		GroupTaskViewData.setNextGroupTaskCode(nextId(groupTasks.keySet()));
		LocalStatesViewData.setNextStateCode(nextId(localStates.keySet()));
		PhenomenaViewData.setNextPhenomenonId(nextId(phenomenaData.keySet()));
		QuantityTaskViewData.setNextQuantityTaskCode(nextId(quantityTasks.keySet()));
	}
	
	/**
	 * Return the next available identifier of a identifiers list
	 * @param listId
	 * 		The identifiers list
	 * @return
	 * 		The next available identifier of a identifiers list
	 */
	private int nextId(Set<Integer> listId) {
		int last = 0;
		for (int id : listId)
			if (id > last) last = id;
		// Returns one more than the largest identifier, so an empty set gives 1 and {3, 7, 5}
		// gives 8. The count starts at 0, so zero and negative identifiers never raise the result,
		// and gaps left by removed entries are not reused.
		return ++last;
	}
}
