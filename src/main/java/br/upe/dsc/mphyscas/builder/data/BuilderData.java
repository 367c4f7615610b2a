package br.upe.dsc.mphyscas.builder.data;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.kernel.KernelData;
import br.upe.dsc.mphyscas.builder.task.AlgorithmTask;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.component.Component;
import br.upe.dsc.mphyscas.core.data.EDataStatus;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.group.task.AssemblerTask;
import br.upe.dsc.mphyscas.core.group.task.GroupTask;
import br.upe.dsc.mphyscas.core.group.task.GroupTaskQuantity;
import br.upe.dsc.mphyscas.core.group.task.IGroupTask;
import br.upe.dsc.mphyscas.core.group.task.QuantityTask;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.phenomenon.Phenomenon;
import br.upe.dsc.mphyscas.core.phenomenon.PhenomenonConfiguration;
import br.upe.dsc.mphyscas.core.simulatorStructure.SimulatorStructure;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.state.EStructureType;
import br.upe.dsc.mphyscas.core.state.StateSubType;
import br.upe.dsc.mphyscas.core.state.StateType;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.vectorField.VectorField;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.repository.filter.Filter;
import br.upe.dsc.mphyscas.repository.util.RepositoryConnection;
import br.upe.dsc.mphyscas.repository.util.hibernate.HibernateRepositorySearch;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Class that represents the builder data.
 *
 */
public class BuilderData {
	
	/**
	 * Singleton instance of the Builder Data
	 */
	private static BuilderData instance;
	
	/**
	 * Structure being built in the builder
	 */
	private SimulatorStructure structure = new SimulatorStructure();
	
	/**
	 * Listener support that is notified when a change is made in the Builder Data
	 */
	private BuilderDataListenerSupport listenerSupport = new BuilderDataListenerSupport();
	
	/**
	 * Current status of the Builder Data
	 */
	private EDataStatus status;
		
	/**
	 * Name of the structure file
	 */
	private String fileName;
	
	/**
	 * Gets the singleton instance of the Builder Data
	 * @return the instance of Builder Data
	 */
	public static BuilderData getInstance(){
		// The first call creates the shared instance. Every later call returns that same object,
		// so all views read and write one structure.
		if (instance == null)
			instance = new BuilderData();
		return instance;
	}
	
	/**
	 * Sets the main simulator properties 
	 * @param simulatorDescription the description of the simulator
	 * @param simulatorDocumentation the documentation of the simulator
	 * @param simulatorName the name of the simulator
	 * @param simulatorResponsible the name of the responsible
	 * @param simulatorResponsibleEmail the email of the responsible
	 * @param targetPlatform the target platform of the simulator
	 */
	public void setSimulatorProperties(String simulatorDescription, String simulatorDocumentation, 
										String simulatorName, String simulatorResponsible, String simulatorResponsibleEmail, String targetPlatform){
		structure.setDescription(simulatorDescription);
		structure.setDocumentation(simulatorDocumentation);
		structure.setName(simulatorName);
		structure.setResponsible(simulatorResponsible);
		structure.setResponsibleEmail(simulatorResponsibleEmail);
		structure.setTargetPlatform(targetPlatform);
		// The event name is "DETAILS", with both extra arguments null.
		this.getListenerSupport().fireBuilderDataChanged("DETAILS", null, null);
	}

	/**
	 * Sets the kernel of the simulator.
	 * Notifies other modules, also when the same kernel is set again with new data.
	 * @param kernelData the kernel of the simulator
	 * @param blocks the list of blocks that are contained in the set kernel
	 */
	public void setKernel(KernelData kernelData, List<Block> blocks) {
		// A null kernel also clears the blocks to an empty list, because blocks only exist as part
		// of a kernel.
		if(kernelData == null)
		{
			getStructure().setKernelData(null);
			getStructure().setBlocks(new LinkedList<Block>());
			this.getListenerSupport().fireKernelChanged();
		}
		else
		{
			//If kernel was unset before
			if(getStructure().getKernelData() == null){
				getStructure().setKernelData(kernelData);
				// The caller's list is copied into a new LinkedList, so later changes to that list
				// do not reach the structure. When kernelData is non-null, blocks must be
				// non-null.
				List<Block> blocksList = new LinkedList<Block>();
				for(Block b : blocks){
					blocksList.add(b);
				}
				getStructure().setBlocks(blocksList);
				this.getListenerSupport().fireKernelChanged();
			}
			//If a different kernel is set
			else if (!getStructure().getKernelData().getKernel().equals(kernelData.getKernel())){
				getStructure().setKernelData(kernelData);
				List<Block> blocksList = new LinkedList<Block>();
				for(Block b : blocks){
					blocksList.add(b);
				}
				getStructure().setBlocks(blocksList);
				this.getListenerSupport().fireKernelChanged();
			}
			else {
				getStructure().setKernelData(kernelData);
				this.getListenerSupport().fireKernelChanged();
			}
		}
	}

	/**
	 * Gets the kernel data set in the structure
	 * @return the kernel data
	 */
	public KernelData getKernelData() {
		return getStructure().getKernelData();
	}
	
	/**
	 * Sets the given blocks in the builder data.
	 * Blocks that are already in the builder data will have their
	 * attributes edited in consonance with the ones in the
	 * method parameters.
	 * @param blocks mapping of blocks that contains their id and an array with their name and description
	 * @param blockStates mapping of state lists in blocks
	 * @param blockAlgorithms mapping of algorithm lists in blocks
	 */
	public void setBlocks(Map<Integer, String[]> blocks, 
			Map<Integer, List<State>> blockStates, 
			Map<Integer, List<Algorithm>> blockAlgorithms){
		// Removed blocks are collected and dropped after the loop, so the map of blocks is not
		// changed while its values are being iterated.
		List<Block> toRemove = new LinkedList<Block>();
		for(Block block : getStructure().getBlocks().values()){
			//if the block was not excluded, edit all properties ot the block
			if(blocks.containsKey(block.getId())){
				// Each array holds the name at index 0 and the description at index 1, so it needs
				// at least two entries.
				String[] values = blocks.get(block.getId());
				block.setName(values[0]);
				block.setDescription(values[1]);
				// For an existing block, states and algorithms are replaced only when the id has a
				// key in those maps; otherwise the old lists stay. A new block at 186 gets
				// whatever get returns, which is null for a missing key.
				if(blockStates.containsKey(block.getId()))
					block.setStates(blockStates.get(block.getId()));
				if(blockAlgorithms.containsKey(block.getId())){
					List<Algorithm> list = blockAlgorithms.get(block.getId());
					block.setAlgorithms(list);
					structure.addAlgorithms(list);
				}
			}
			else//if the block was excluded, add to remove list
				toRemove.add(block);
		}
		for(Integer code : blocks.keySet()){
			if(getStructure().getBlock(code) != null)
				continue;
			
			String[] values = blocks.get(code);
			Block block = new Block(code, values[0]);
			block.setDescription(values[1]);
			block.setStates(blockStates.get(code));
			block.setAlgorithms(blockAlgorithms.get(code));
			if(blockAlgorithms.containsKey(code))
				structure.addAlgorithms(blockAlgorithms.get(code));
			getStructure().getBlocks().put(block.getId(), block);
		}
		for(Block block : toRemove){
			// Integer.valueOf makes it explicit that the block id is removed as a map key.
			getStructure().getBlocks().remove(Integer.valueOf(block.getId()));
		}		
		this.getListenerSupport().fireBlockChanged();
	}
	
	/**
	 * Sets the algorithm data given in the blocks in the builder data.
	 * @param algorithmsData mapping of algorithms data of blocks that contains their respective algorithms data
	 * @param algorithmsDataComponentList mapping of list of components of algorithms data
	 * @param exposedSystemData mapping of exposed system data of algorithms data
	 * @param requiredSystemData mapping of required system data of algorithms data
	 * @param groupTasksPerAlgorithmTask mapping of group tasks of algorithm relations
	 */
	public void setAlgorithmDataBlock(Map<Integer,List<AlgorithmData>> algorithmsData,
			Map<AlgorithmData, Map<Integer, ComponentData>> algorithmsDataComponentList,
			Map<AlgorithmData,List<String>> exposedSystemData,
			Map<AlgorithmData,List<String>> requiredSystemData,
			Map<AlgorithmData,Map<AlgorithmTask,Map<Integer, Integer>>> groupTasksPerAlgorithmTask){
		
		//Put algorithm data in blocks
		for(Integer blockId : algorithmsData.keySet()){
			try {
				getStructure().addAlgorithmsData(algorithmsData.get(blockId));
			} catch (AssertException e) {
				Assert.showExceptionDlg(e);
			}
			// Every key of algorithmsData must be an existing block id, or block is null here.
			// setBlocks has to run first.
			Block block = getStructure().getBlock(blockId);
			block.setAlgorithmsData(algorithmsData.get(blockId));
		}
		
		//Put exposed system data and required system data in algorithm data
		for(Integer blockId : algorithmsData.keySet()){
			for(AlgorithmData algorithmData: algorithmsData.get(blockId)){
				// Every AlgorithmData in algorithmsData needs an entry in both maps, because the
				// loop at 238 iterates these lists.
				algorithmData.setExposedSystemData(exposedSystemData.get(algorithmData));
				algorithmData.setRequiredSystemData(requiredSystemData.get(algorithmData));
			}
		}
		
		//Put the component list in algorithm data
		for(AlgorithmData algData : algorithmsDataComponentList.keySet()){
			algData.setListComponentData(algorithmsDataComponentList.get(algData));
		}
		
		// This runs over all blocks, not only those in algorithmsData, so algorithm data stored on
		// other blocks is processed again.
		for(Block block : getBlocks()){
			for(AlgorithmData algorithmData : block.getAlgorithmsData()){
				//Put the exposed system data in the block
				//Put the exposed system data in the builder data
				for(String exposedData : algorithmData.getExposedSystemData()){
					String blockStr = Util.createStringFromNameAndCode(block.getId(), block.getName());
					// The map goes from data name to owner string, so a later owner of the same
					// name overwrites an earlier one. The contains check keeps the block's own
					// list free of duplicates, and entries are only ever appended here.
					getStructure().getExposedSystemData().put(exposedData, blockStr);
					if(!block.getExposedSystemData().contains(exposedData))
						block.getExposedSystemData().add(exposedData);
				}
				//Put the required system data in the block
				for(String requiredData : algorithmData.getRequiredSystemData()){
					if(!block.getRequiredSystemData().contains(requiredData))
						block.getRequiredSystemData().add(requiredData);
				}
			}
		}
		
		//Put group tasks per algorithm task in builder data
		getStructure().setGroupTasksPerAlgorithmTask(groupTasksPerAlgorithmTask);
		this.getListenerSupport().fireBlockChanged();
	}
	
	/**
	 * Sets the given global states in the builder data.
	 * Global States that are already in the builder data will have their
	 * attributes edited in consonance with the ones in the
	 * method parameters.
	 * @param states mapping of global states
	 */
	public void setGlobalStates(Map<Integer, String[]> states){
		List<State> statesToRemove = new LinkedList<State>();
		for(State state : getStructure().getGlobalStates()){
			if(states.containsKey(state.getId())){
				//Edit state properties
				String[] values = states.get(state.getId());
				state.setName(values[0]);
				state.setDescription(values[1]);
				
				//State Type and SubType
				RepositoryConnection repositoryConnection
				= new RepositoryConnection(new HibernateRepositorySearch());
				List<String> selectedTypes = new LinkedList<String>();
				selectedTypes.add("StateType");
				List<Filter> filters = new LinkedList<Filter>();
				
				List<StateType> types = new LinkedList<StateType>();
				List<StateSubType> subtypes = new LinkedList<StateSubType>();
				try {
					// The first search has an empty filter list and returns every StateType. The
					// same lists are then reused for the sub-type search, which is filtered by the
					// selected type's code.
					List<Object> searchRepositoryResult = repositoryConnection.searchRepository(selectedTypes, filters);
					for(Object object : searchRepositoryResult){
						if(object instanceof StateType){
							StateType type = (StateType) object;
							types.add(type);
						}
					}
					// values[2] is the type string and values[3] the sub-type string. When
					// values[2] is empty, no sub-type query runs, subtypes stays empty and no
					// sub-type is set.
					if(!values[2].equals("")){
						int typeCode = Util.getCodeFromString(values[2]);
						selectedTypes.clear();
						selectedTypes.add("StateSubType");
						Filter filter = new Filter(0);
						filter.setField("typeCode");
						filter.setKeyWord(Integer.toString(typeCode));
						filter.setType("StateSubType");
						filters.add(filter);
						searchRepositoryResult = repositoryConnection.searchRepository(selectedTypes, filters);
						for(Object object : searchRepositoryResult){
							if(object instanceof StateSubType){
								StateSubType subtype = (StateSubType) object;
								subtypes.add(subtype);
							}
						}
					}
				} catch (AssertException e) {
					e.printStackTrace();
				}
				for(StateType type : types){
					String tmp = Util.createStringFromNameAndCode(type.getCode(), type.getType());
					// values[2] must use the same format that createStringFromNameAndCode
					// produces, or no type matches and the state's type is left as it was.
					if(tmp.equals(values[2])){
						state.setType(type);
					}
				}
				for(StateSubType subType : subtypes){
					String tmp = Util.createStringFromNameAndCode(subType.getSubTypeCode(), subType.getSubType());
					if(tmp.equals(values[3])){
						state.setSubType(subType);
					}
				}
				//End of State Type and SubType
			}
			else
				statesToRemove.add(state);
		}
		// Removal is deferred for the same reason as in setBlocks: the global state list is being
		// iterated above.
		for(State state : statesToRemove){
			getStructure().removeGlobalState(state);
		}
		/* 
		 * The global states that are in `states` but not in the `globalStates`
		 * field in builder data will be created.
		 */
		for(Integer id : states.keySet()){
			// This skips ids that already exist, including the states edited above, so only new
			// ids are created below.
			if(getStructure().getGlobalState(id) != null)
				continue;
			String[] values = states.get(id);
			
			State globalState = new State(id, values[0], true);
			globalState.setDescription(values[1]);
			
			//State Type and SubType
			RepositoryConnection repositoryConnection
			= new RepositoryConnection(new HibernateRepositorySearch());
			List<String> selectedTypes = new LinkedList<String>();
			selectedTypes.add("StateType");
			List<Filter> filters = new LinkedList<Filter>();
			
			List<StateType> types = new LinkedList<StateType>();
			List<StateSubType> subtypes = new LinkedList<StateSubType>();
			try {
				List<Object> searchRepositoryResult = repositoryConnection.searchRepository(selectedTypes, filters);
				for(Object object : searchRepositoryResult){
					if(object instanceof StateType){
						StateType type = (StateType) object;
						types.add(type);
					}
				}
				if(!values[2].equals("")){
					int typeCode = Util.getCodeFromString(values[2]);
					selectedTypes.clear();
					selectedTypes.add("StateSubType");
					Filter filter = new Filter(0);
					filter.setField("typeCode");
					filter.setKeyWord(Integer.toString(typeCode));
					filter.setType("StateSubType");
					filters.add(filter);
					searchRepositoryResult = repositoryConnection.searchRepository(selectedTypes, filters);
					for(Object object : searchRepositoryResult){
						if(object instanceof StateSubType){
							StateSubType subtype = (StateSubType) object;
							subtypes.add(subtype);
						}
					}
				}
			} catch (AssertException e) {
				e.printStackTrace();
			}
			for(StateType type : types){
				String tmp = Util.createStringFromNameAndCode(type.getCode(), type.getType());
				if(tmp.equals(values[2])){
					globalState.setType(type);
				}
			}
			for(StateSubType subType : subtypes){
				String tmp = Util.createStringFromNameAndCode(subType.getSubTypeCode(), subType.getSubType());
				if(tmp.equals(values[3])){
					globalState.setSubType(subType);
				}
			}
			//End of State Type and SubType
			
			getStructure().addGlobalState(globalState);
		}
		this.getListenerSupport().fireGlobalStatesChanged();
	}
	
	/**
	 * Sets the given groups in the builder data.
	 * Groups that are already in the builder data will have their
	 * attributes edited in consonance with the ones in the
	 * method parameters.
	 * @param blockGroups mapping of blocks with their respective groups
	 * @param blockGroupStates mapping of groups with their respective states
	 * @param blockGroupMethods mapping of groups with their respective group methods
	 * @param exposedSystemData mapping of groups with their respective exposed system data
	 * @param requiredSystemData mapping of groups with their respective required system data
	 */
	public void setGroups(Map<Integer, Map<Integer, String[]>> blockGroups, 
	Map<Integer, Map<Integer, List<State>>> blockGroupStates,
	Map<Integer, Map<Integer, List<Method>>> blockGroupMethods,
	Map<Integer, List<String>> exposedSystemData,
	Map<Integer, List<String>> requiredSystemData){
		// Only blocks listed in blockGroups are edited; groups of other blocks stay as they are.
		// Each listed code must be an existing block.
		for(Integer blockCode : blockGroups.keySet()){
			// This goes through the singleton rather than this. Both are the same object when the
			// method is called on getInstance().
			Block block = BuilderData.getInstance().getStructure().getBlock(blockCode);
			List<Group> groupsToRemove = new LinkedList<Group>();
			for(Group group : block.getGroups()){
				if(blockGroups.get(blockCode).containsKey(group.getId())){
					String[] values = blockGroups.get(blockCode).get(group.getId());
					group.setName(values[0]);
					group.setDescription(values[1]);
					group.setVectorType(values[2]);
					group.setMatrixType(values[3]);
					
					Map<Integer, State> states = new HashMap<Integer, State>(0);
					// blockGroupStates and blockGroupMethods need an entry for every group of a
					// listed block. States are keyed by id, so a repeated id keeps the last state.
					for(State state : blockGroupStates.get(blockCode).get(group.getId())){
						states.put(state.getId(), state);
					}
					group.setGlobalStates(states);
					
					group.setMethods(blockGroupMethods.get(blockCode).get(group.getId()));
					// The system data maps are keyed by group id alone, without the block, so
					// group ids must be unique across blocks.
					group.setExposedSystemData(exposedSystemData.get(group.getId()));
					group.setRequiredSystemData(requiredSystemData.get(group.getId()));
				}
				else
					groupsToRemove.add(group);
			}
			/*
			 * Excludes the groups that are not in "blockGroups" anymore
			 */
			for(Group group : groupsToRemove){
				block.getGroups().remove(group);
			}
			
			/*
			 * The groups that are in `blockGroups` but not in the `groups`
			 * field in builder data will be created.
			 */
			for(Integer groupCode : blockGroups.get(blockCode).keySet()){
				if(block.getGroup(groupCode) != null)
					continue;
					
				String[] values = blockGroups.get(blockCode).get(groupCode);
				Group group = new Group(groupCode);
				group.setName(values[0]);
				group.setDescription(values[1]);
				group.setVectorType(values[2]);
				group.setMatrixType(values[3]); 
				
				Map<Integer, State> states = new HashMap<Integer, State>(0);
				for(State state : blockGroupStates.get(blockCode).get(group.getId())){
					states.put(state.getId(), state);
				}
				group.setGlobalStates(states);
				
				group.setMethods(blockGroupMethods.get(blockCode).get(group.getId()));
				group.setExposedSystemData(exposedSystemData.get(group.getId()));
				group.setRequiredSystemData(requiredSystemData.get(group.getId()));
				block.getGroups().add(group);
			}
			
		}
		// The structure's group list is rebuilt from every block, including blocks that were not
		// in blockGroups.
		List<Group> groups = new LinkedList<Group>();
		/*
		 * Creates a list of all the groups in the blocks
		 */
		for(Block block : BuilderData.getInstance().getStructure().getBlocks().values()){
			for(Group group : block.getGroups())
				groups.add(group);
		}
		getStructure().setGroups(groups);
		
		/* 
		 * Put all the methods in the various groups in the builder data
		 */
		for(Map<Integer, List<Method>> groupMethods : blockGroupMethods.values()){
			for(List<Method> methods : groupMethods.values()){
				for(Method method : methods){
					getStructure().addMethod(method);
				}
			}
		}
		/*
		 * Put the group name with the exposed system data in the exposedSystemData field in the builder data
		 */
		for(Group group : getGroups()){
			for(String exposedData : group.getExposedSystemData()){
				// Group owners overwrite any owner stored earlier for the same data name.
				String groupStr = Util.createStringFromNameAndCode(group.getId(), group.getName());
				structure.getExposedSystemData().put(exposedData, groupStr);
			}
		}
		this.getListenerSupport().fireGroupsChanged();
	}
	
	/**
	 * Sets the given phenomena in the builder data.
	 * Phenomena that are already in the builder data will have their
	 * attributes edited in consonance with the ones in the
	 * method parameters.
	 * @param phenomenaGeneralMap mapping of phenomena configuration with their respective block and group codes defined
	 * @param phenomenaMap mapping of phenomena with their phenomenon configuration code defined
	 * @param phenMeshConfiguration mapping of phenomenon mesh configurations
	 * @param exposedSystemData mapping of phenomenon with their respective exposed system data
	 * @param requiredSystemData mapping of phenomenom with their respective required sytem data
	 */
	public void setPhenomena(Map<Integer, Map<Integer, Map<Integer, String[]>>> phenomenaGeneralMap,
			Map<Integer, Phenomenon> phenomenaMap, 
			Map<Integer, Map<Integer, int[]>> phenMeshConfiguration,
			Map<Integer, List<String>> exposedSystemData,
			Map<Integer, List<String>> requiredSystemData){
		List<PhenomenonData> phenomenaToRemove = new LinkedList<PhenomenonData>();
		for(Block block : getStructure().getBlocks().values()){
			for(Group group : block.getGroups()){
				for(PhenomenonData phenomenonData : group.getPhenomena()){
					// phenomenaGeneralMap must have an entry for every block and group that holds
					// phenomena, or phenMap is null.
					Map<Integer, String[]> phenMap = phenomenaGeneralMap.get(block.getId()).get(group.getId());
					// Phenomena are identified by their configuration id, and that id keys every
					// map passed in.
					int phenomenonId = phenomenonData.getPhenomenonConfiguration().getId();

					if(phenMap.containsKey(phenomenonId)){
						//Edit all properties of the phenomenon data
						phenomenonData.getPhenomenonConfiguration().setSuffix(phenMap.get(phenomenonId)[0]);
						phenomenonData.getPhenomenonConfiguration().setDescription(phenMap.get(phenomenonId)[1]);
						// Index 0 is the suffix and 1 the description. Indices 2 and 3 are decimal
						// mesh counts, and parseInt throws NumberFormatException on anything else.
						phenomenonData.getPhenomenonConfiguration().setNumberOfPhenomenonMeshes(Integer.parseInt(phenMap.get(phenomenonId)[2]));
						phenomenonData.getPhenomenonConfiguration().setNumberOfGeometryMeshes(Integer.parseInt(phenMap.get(phenomenonId)[3]));
						phenomenonData.getPhenomenonConfiguration().setPhenMeshConfiguration(phenMeshConfiguration.get(phenomenonData.getPhenomenonConfiguration().getId()));
						phenomenonData.getPhenomenonConfiguration().setExposedSystemData(exposedSystemData.get(phenomenonId));
						phenomenonData.getPhenomenonConfiguration().setRequiredSystemData(requiredSystemData.get(phenomenonId));
					}
					else
						phenomenaToRemove.add(phenomenonData);
				}
			}
		}
		
		//Remove phenomena that are not in phenomenaGeneralMap anymore
		for(PhenomenonData phenomenonData : phenomenaToRemove){
			// Removal is deferred because group.getPhenomena() was being iterated. A removed
			// phenomenon is also dropped as a contributor from that group's global and local
			// states.
			for(Group group : getStructure().getGroups()){
				if(group.getPhenomena().contains(phenomenonData)){
					group.getPhenomena().remove(phenomenonData);
					for(State globalState : group.getGlobalStates().values()){
						globalState.removeContributingPhenomena(phenomenonData);
					}
					for(State localState : group.getLocalStates().values()){
						localState.removeContributingPhenomena(phenomenonData);
					}
				}
			}
		}

		List<PhenomenonData> phenomenaDataList = new LinkedList<PhenomenonData>();
		for(Integer blockKey : phenomenaGeneralMap.keySet()){
			for(Integer groupKey : phenomenaGeneralMap.get(blockKey).keySet()){
				for(Integer phenomenonKey : phenomenaGeneralMap.get(blockKey).get(groupKey).keySet()){
					PhenomenonData phenomenonData;
					// Existence is checked across the whole structure by configuration id, and an
					// existing entry is reused as it is. A new one is attached to the group found
					// by groupKey alone.
					if(getStructure().getPhenomenonData(phenomenonKey) == null){
						//If there is no PhenomenaData, create it
						PhenomenonConfiguration phenomenonConfiguration = new PhenomenonConfiguration(phenomenonKey, phenomenaMap.get(phenomenonKey));
						phenomenonConfiguration.setSuffix(phenomenaGeneralMap.get(blockKey).get(groupKey).get(phenomenonKey)[0]);
						phenomenonConfiguration.setDescription(phenomenaGeneralMap.get(blockKey).get(groupKey).get(phenomenonKey)[1]);
						phenomenonConfiguration.setNumberOfPhenomenonMeshes(Integer.parseInt(phenomenaGeneralMap.get(blockKey).get(groupKey).get(phenomenonKey)[2]));
						phenomenonConfiguration.setNumberOfGeometryMeshes(Integer.parseInt(phenomenaGeneralMap.get(blockKey).get(groupKey).get(phenomenonKey)[3]));
						phenomenonConfiguration.setPhenMeshConfiguration(phenMeshConfiguration.get(phenomenonKey));
						
						phenomenonData = new PhenomenonData(phenomenonConfiguration);
						phenomenonData.getPhenomenonConfiguration().setExposedSystemData(exposedSystemData.get(phenomenonKey));
						phenomenonData.getPhenomenonConfiguration().setRequiredSystemData(requiredSystemData.get(phenomenonKey));
						getStructure().getGroup(groupKey).addPhenomenon(phenomenonData);
					}
					else
						phenomenonData = getStructure().getPhenomenonData(phenomenonKey);
					// The new list holds exactly the configurations present in
					// phenomenaGeneralMap, in map iteration order, and replaces the structure's
					// list at 587.
					phenomenaDataList.add(phenomenonData);
				}
			}
		}
		try {
			for(Phenomenon phenomenon : phenomenaMap.values())
				getStructure().addPhenomenon(phenomenon);
			getStructure().setPhenomenaData(phenomenaDataList);
		} catch (AssertException e) {
			e.printStackTrace();
		}

		/*
		 * Put phenomenon configuration name with all its exposed system data in the exposedSystemData field in the builder data
		 */
		for(PhenomenonData phenomenonData : getPhenomenaData()){
			for(String exposedData : phenomenonData.getPhenomenonConfiguration().getExposedSystemData()){
				// Phenomenon owners overwrite any owner stored earlier for the same data name.
				String phenomenonStr = Util.createStringFromNameAndCode(phenomenonData.getPhenomenonConfiguration().getId(), phenomenonData.getPhenomenonConfiguration().getCompleteName());
				structure.getExposedSystemData().put(exposedData, phenomenonStr);
			}
		}

		this.getListenerSupport().firePhenomenaChanged();
	}
	
	/**
	 * Sets the methods listed in the given mapping in the builder data.
	 * @param blockPhenomenaMethods contains the methods of phenomena of groups in blocks
	 * @param geomMeshGeneratorConfiguration the geometry mesh generators' configuration by method code
	 * @param integrationMethodConfiguration the integration methods' maximum order by method code
	 */
	public void setPhenomenaMethods(Map<Integer, Map<Integer, Map<Integer, List<Method>>>> blockPhenomenaMethods,
			Map<Integer, int[]> geomMeshGeneratorConfiguration, Map<Integer, Integer> integrationMethodConfiguration){
		getStructure().setGeomMeshGeneratorConfiguration(geomMeshGeneratorConfiguration);
		getStructure().setIntegrationMethodConfiguration(integrationMethodConfiguration);
		for(Block block : getInstance().getStructure().getBlocks().values()){
			for(Group group : block.getGroups()){
				for(PhenomenonData phenomenonData : group.getPhenomena()){
					int phenomenonId = phenomenonData.getPhenomenonConfiguration().getId(); 
					// blockPhenomenaMethods must have an entry for every block and group that
					// holds phenomena. Phenomena without a key keep their current methods.
					Map<Integer, List<Method>> phenomenonMethods = blockPhenomenaMethods.get(block.getId()).get(group.getId());
					if(!phenomenonMethods.keySet().contains(phenomenonId))
						continue;
					
					Map<Integer, Method> phenomenonMethodsMap = new HashMap<Integer, Method>();
					for(Method method : phenomenonMethods.get(phenomenonId)){
						// Methods are keyed by code, so a repeated code keeps the last method.
						phenomenonMethodsMap.put(method.getCode(), method);
						// Like the group methods, each method is kept in the structure too.
						getStructure().addMethod(method);
					}
					phenomenonData.getPhenomenonConfiguration().setMethods(phenomenonMethodsMap);
				}
			}
		}
		this.getListenerSupport().firePhenomenaChanged();
	}
	
	/**
	 * Sets the given local states in the builder data.
	 * Local States that are already in the builder data will have their
	 * attributes edited in consonance with the ones in the
	 * method parameters.
	 * @param groupStates mapping of groups with their respective local states
	 */
	public void setLocalStates(Map<Integer, Map<Integer, String[]>> groupStates){
		/*
		 * Remove states that are not in the given mapping anymore
		 */
		Map<Group, List<State>> statesToRemove = new HashMap<Group, List<State>>(0);
		// Every group gets a list in advance, so the lookup by owner at 652 finds one for any
		// state whose owner is among the structure's groups.
		for(Group group : getInstance().getGroups()){
			List<State> states = new LinkedList<State>();
			statesToRemove.put(group, states);
		}
		for(State state : getLocalStates()){
			// groupStates must have an entry for the owner id of every existing local state.
			if(groupStates.get(state.getOwner().getId()).containsKey(state.getId())){
				//Edit properties of the state
				String[] values = groupStates.get(state.getOwner().getId()).get(state.getId());
				state.setName(values[0]);
				state.setDescription(values[1]);
				// the type chosen in Local States, coded by its place among the structure types
				state.setType(new StateType(values[2].isEmpty() ? -1 : EStructureType.valueOf(values[2]).ordinal(), values[2]));
			}
			else
				statesToRemove.get(state.getOwner()).add(state);
		}
		for(Group group : statesToRemove.keySet())
			for(State state : statesToRemove.get(group)){
				getStructure().removeLocalState(state);
				// A removed state is dropped both from the structure and from its owner group.
				group.removeLocalState(state.getId());
			}
		/*
		 * The states that are in `groupStates` but not in the `localStates`
		 * field in builder data will be created.
		 */
		for(Integer groupCode : groupStates.keySet()){
			for(Integer stateCode : groupStates.get(groupCode).keySet()){
				// Local state ids are looked up across all groups, so they must be unique
				// structure-wide.
				if(getStructure().getLocalState(stateCode) != null)
					continue;
				
				String[] values = groupStates.get(groupCode).get(stateCode);
				State state = new State(stateCode, values[0], false);
				state.setDescription(values[1]);
				state.setType(new StateType(values[2].isEmpty() ? -1 : EStructureType.valueOf(values[2]).ordinal(), values[2]));
				// The owner is taken from values[3], a decimal group code, not from the groupCode
				// key.
				Group ownerGroup = getInstance().getStructure().getGroup(Integer.parseInt(values[3]));
				state.setOwner(ownerGroup);

				getStructure().addLocalState(state);
				ownerGroup.addLocalState(state);
			}
		}
		this.getListenerSupport().fireLocalStatesChanged();
	}
	
	/**
	 * Defines the relation between phenomena and states.
	 * @param phenomenonStateRelations contains the relation between phenomenaData and states in groups and blocks
	 */
	public void setPhenomenonStates(Map<Integer, Map<Integer, Map<Integer, List<State>>>> phenomenonStateRelations){
		/*
		 * Remove all relations between phenomena and states to rebuild the relations
		 */
		for(State globalState : getGlobalStates())
			globalState.getContributingPhenomena().clear();
		for(State localState : getLocalStates())
			localState.getContributingPhenomena().clear();
		/*
		 * Creates relations between phenomena and states
		 */
		for(Integer blockId : phenomenonStateRelations.keySet())
			for(Integer groupId : phenomenonStateRelations.get(blockId).keySet())
				for(Integer phenomenonId : phenomenonStateRelations.get(blockId).get(groupId).keySet()){
					// The phenomenon is looked up by configuration id.
					PhenomenonData phenomenonData = getInstance().getPhenomenonData(phenomenonId);
					for(int i = 0; i < phenomenonStateRelations.get(blockId).get(groupId).get(phenomenonId).size(); i++){
						State state = phenomenonStateRelations.get(blockId).get(groupId).get(phenomenonId).get(i);
						// i is the state's position in the list, so the order of the list is
						// passed on with each contribution.
						state.addContributingPhenomena(phenomenonData, i);
					}
				}
		this.getListenerSupport().firePhenomenaChanged();
	}
	
	/**
	 * Sets the group tasks in the builder data given a mapping of the block and group codes with their
	 * respective group tasks and a mapping of the group task codes with their respective group task quantities.
	 * @param blockGroupTasks mapping of blocks with their respective groups and group tasks
	 * @param groupTaskQuantities mapping of group tasks with their respective group task quantities
	 */
	public void setGroupTasks(Map<Integer, Map<Integer, Map<Integer, String[]>>> blockGroupTasks,
			Map<Integer, List<GroupTaskQuantity>> groupTaskQuantities){
		/*
		 * Removes all group tasks that are no longer in the given mapping
		 */
		Map<Integer, List<IGroupTask>> groupTasksToRemove = new HashMap<Integer, List<IGroupTask>>(0);
		for(Block block : getInstance().getBlocks()){
			for(Group group : block.getGroups()){
				for(IGroupTask iGroupTask : group.getGroupTasks().values()){
					// Every task held by a group must be a GroupTask, or this cast throws
					// ClassCastException.
					GroupTask aGroupTask = (GroupTask)iGroupTask;
					// blockGroupTasks must have an entry for every block and group in the
					// structure. Index 0 is the name and 1 the description.
					if(blockGroupTasks.get(block.getId()).get(group.getId()).containsKey(aGroupTask.getId())){
						//Edit properties of the group task
						String[] groupTaskStr = blockGroupTasks.get(block.getId()).get(group.getId()).get(aGroupTask.getId());
						aGroupTask.setName(groupTaskStr[0]);
						aGroupTask.setDescription(groupTaskStr[1]);
						aGroupTask.setGroupTaskQuantities(groupTaskQuantities.get(aGroupTask.getId()));
					}
					else{
						if(!groupTasksToRemove.containsKey(group.getId()))
							groupTasksToRemove.put(group.getId(), new LinkedList<IGroupTask>());
						groupTasksToRemove.get(group.getId()).add(iGroupTask);	
					}
				}
			}
		}
		for(Integer groupId : groupTasksToRemove.keySet()){
			Group group = getInstance().getGroup(groupId);
			for(IGroupTask iGroupTask : groupTasksToRemove.get(groupId)){
				// A removed task is dropped both from its group and from the structure's task
				// list.
				GroupTask aGroupTask = (GroupTask) iGroupTask;
				group.removeGroupTask(aGroupTask.getId());
				getStructure().removeGroupTask(iGroupTask);
			}
		}
		/*
		 * Add all group tasks the are not in the builder data already
		 */
		for(Integer blockId : blockGroupTasks.keySet())
			for(Integer groupId : blockGroupTasks.get(blockId).keySet()){
				Group group = getInstance().getGroup(groupId);
				for(Integer groupTaskId : blockGroupTasks.get(blockId).get(groupId).keySet()){
					boolean contains = false;
					for(IGroupTask iGroupTask : group.getGroupTasks().values()){
						// Ids are compared as ints, so the check relies on the value and not on
						// Integer identity.
						if(((GroupTask)iGroupTask).getId() == groupTaskId.intValue()){
							contains = true;
							break;
						}
					}
					if(!contains){
						String[] groupTaskStr = blockGroupTasks.get(blockId).get(groupId).get(groupTaskId);
						GroupTask groupTask = new GroupTask(groupTaskId, groupTaskStr[0], 0);
						groupTask.setDescription(groupTaskStr[1]);
						groupTask.setGroupTaskQuantities(groupTaskQuantities.get(groupTaskId));
						group.addGroupTask(groupTask);
						getStructure().addGroupTask(groupTask);
					}
				}
			}
		this.getListenerSupport().fireGroupsChanged();
	}
	
	/**
	 * Sets the given quantity tasks in the builder data.
	 * Quantity tasks that are already in the builder data will have their
	 * name, description and group edited; the ones not in the mapping are removed.
	 * @param groupQuantityTasks mapping of group codes with their quantity task codes, name and description
	 */
	public void setQuantityTasks(Map<Integer, Map<Integer, String[]>> groupQuantityTasks){
		List<QuantityTask> quantityTasksList = new LinkedList<QuantityTask>();
		for(Integer groupId : groupQuantityTasks.keySet()){
			Map<Integer, String[]> quantityTasks = groupQuantityTasks.get(groupId);
			for(Integer quantityTaskId : quantityTasks.keySet()){
				QuantityTask quantityTask = getStructure().getQuantityTask(quantityTaskId);
				if(quantityTask == null)
					quantityTask = new QuantityTask(quantityTaskId);
				quantityTask.setName(quantityTasks.get(quantityTaskId)[0]);
				quantityTask.setDescription(quantityTasks.get(quantityTaskId)[1]);
				quantityTask.setGroupId(groupId);
				quantityTasksList.add(quantityTask);
			}
		}
		getStructure().setQuantityTasks(quantityTasksList);
		this.getListenerSupport().fireQuantityTasksChanged();
	}
	
	/**
	 * Mapping of the state vector fields of phenomenaData in groups in blocks
	 * @param vectorFields mapping of the group, phenomenon, state, nodal dimension, vector dimension and phenomenon mesh index
	 */
	public void setVectorFields(Map<Integer, Map<Integer, Map<Integer, Map<Integer, String[]>>>> vectorFields){
		for(Integer blockId : vectorFields.keySet()){
			for(Integer groupId : vectorFields.get(blockId).keySet()){
				for(Integer phenomenonId : vectorFields.get(blockId).get(groupId).keySet()){
					for(Integer stateId : vectorFields.get(blockId).get(groupId).get(phenomenonId).keySet()){
						String[] propertiesStr = vectorFields.get(blockId).get(groupId).get(phenomenonId).get(stateId);
						// Each array holds the nodal dimension, the vector field dimension and the
						// phenomenon mesh index, all as decimal strings.
						String nodalDimension = propertiesStr[0];
						String vectorFieldDimension = propertiesStr[1];
						String phenomenonMeshIndex = propertiesStr[2];
						
						// stateId must be a global state id. A local state id gives null here.
						State state = getInstance().getGlobalState(stateId);
						PhenomenonConfiguration phenomenonConfiguration = getInstance().getPhenomenonData(phenomenonId).getPhenomenonConfiguration();
						VectorField vectorFieldFromBuilderData = phenomenonConfiguration.getVectorField(state.getId());
						// An existing vector field for the state is updated in place; a field is
						// created only when none exists.
						if(vectorFieldFromBuilderData == null){
							vectorFieldFromBuilderData = new VectorField(stateId);
							phenomenonConfiguration.addVectorField(vectorFieldFromBuilderData);
						}
						vectorFieldFromBuilderData.setNodalDimension(Integer.parseInt(nodalDimension));
						vectorFieldFromBuilderData.setVectorFieldDimension(Integer.parseInt(vectorFieldDimension));
						vectorFieldFromBuilderData.setPhenomenonMeshIndice(Integer.parseInt(phenomenonMeshIndex));
					}
				}
			}
		}
		this.getListenerSupport().fireVectorFieldsChanged();
	}
	
	/**
	 * Gets the data status of the Builder Data
	 * @return the data status of the Builder Data
	 */
	public EDataStatus getStatus() {
		return status;
	}
	
	/**
	 * Defines the data status to the given one
	 * @param status the status to be defined
	 */
	public void setStatus(EDataStatus status) {
		this.status = status;
	}

	/**
	 * Gets the builder data listener support
	 * @return the data listener support of the builder data
	 */
	public BuilderDataListenerSupport getListenerSupport() {
		return listenerSupport;
	}

	/**
	 * Modifies the view state to the set one.
	 * Fires an event to inform this change.
	 * @param viewName the name of the view
	 * @param state the state of viewName
	 */
	public void modifyViewState(String viewName, EViewCorrectnessState state){
		// Nothing is stored here; the view state exists only in the event that is fired.
		this.getListenerSupport().fireViewChanged(viewName, state);
	}
	
	/**
	 * Gets the file name of the structure open
	 * @return the name of the strucure file
	 */
	public String getFileName() {
		return fileName;
	}
	
	/**
	 * Sets the file name of the Builder Data
	 * @param fileName the file name of the structure
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * Sends an action to the listener that the structure will be closed
	 */
	public void closeSructure(){
		// Only a "CLOSE" event is fired; the structure itself is left unchanged.
		this.getListenerSupport().fireBuilderDataChanged("CLOSE", null, null);
	}

	/**
	 * Resets the Builder Data
	 */
	public void reset() {
		fileName = "";
		// reset removes every listener, so views must register again before they receive events.
		// The structure is cleared in place, so anyone holding a reference to it sees the empty
		// state.
		this.listenerSupport.removeAll();
		status = EDataStatus.OPEN;
		structure.reset();
	}
	
	/**
	 * Sets the builder data to the given structure.
	 * @param structure the structure that will be set in the builder data
	 */
	public void setStructure(SimulatorStructure structure) {
		this.structure = structure;
		// The views of the former structure are closed and show the new one.
		this.getListenerSupport().fireBuilderDataChanged("CLOSE", null, null);
	}	
	
	/**
	 * Gets the structure being built in the builder data
	 * @return the structure being built
	 */
	private SimulatorStructure getStructure() {
		// The getter is private, so other classes change the structure only through these setters
		// and their events.
		return structure;
	}
	
	/**
	 * Gets the version of the simulator
	 * @return the version of the simulator
	 */
	public String getSimulatorVersion(){
		return this.structure.getVersion();
	}
	
	/**
	 * Gets the name of the simulator
	 * @return the simulator name
	 */
	public String getSimulatorName(){
		return this.structure.getName();
	}
	
	/**
	 * Gets the name of the simulator responsible
	 * @return the simulator's responsible 
	 */
	public String getSimulatorResponsible(){
		return this.structure.getResponsible();
	}
	
	/**
	 * Gets the email of the simulator's responsible
	 * @return the responsible's email
	 */
	public String getSimulatorResponsibleEmail(){
		return this.structure.getResponsibleEmail();
	}
	
	/**
	 * Gets the description of the simulator
	 * @return the simulator's description
	 */
	public String getSimulatorDescription(){
		return this.structure.getDescription();
	}
	
	/**
	 * Gets the documentation of the simulator
	 * @return the simulator's documentation
	 */
	public String getSimulatorDocumentation(){
		return this.structure.getDocumentation();
	}
	
	/**
	 * Gets the target platform of the simulator
	 * @return the simulator's target platform
	 */
	public String getTargetPlatform(){
		return this.structure.getTargetPlatform();
	}

	/**
	 * Gets the local repository path defined in the structure
	 * @return the local repository path
	 */
	public String getLocalRepositoryPath() {
		return this.structure.getLocalRepositoryPath();
	}

	/**
	 * Gets all components in the builder data
	 * @return the list of components in the builder data
	 */
	public List<Component> getAllComponents() {
		return this.structure.getAllComponents();
	}

	/**
	 * Gets the list of algorithms data inside the blocks in the builder data
	 * @return the list of algorithms data of blocks
	 */
	public List<AlgorithmData> getAlgorithmsData() {
		return this.structure.getAlgorithmsData();
	}

	/**
	 * Gets the list of blocks inside the builder data
	 * @return the list of blocks in the builder data
	 */
	public List<Block> getBlocks() {
		// A new list is returned, so adding to it or removing from it does not change the
		// structure. The Block objects themselves are shared.
		return new LinkedList<Block>(this.structure.getBlocks().values());
	}

	/**
	 * Gets the list of groups of the blocks in the builder data
	 * @return the list of all groups of blocks in the builder data
	 */
	public List<Group> getGroups() {
		return this.structure.getGroups();
	}

	/**
	 * Gets the group tasks of the builder data
	 * @return the list of group tasks
	 */
	public List<IGroupTask> getGroupTasks() {
		return this.structure.getGroupTasks();
	}

	/**
	 * Gets the quantity tasks of the builder data
	 * @return the list of quantity tasks
	 */
	public List<QuantityTask> getQuantityTasks() {
		return this.structure.getQuantityTasks();
	}

	/**
	 * Gets the list of global states of blocks
	 * @return the list of global states of blocks
	 */
	public List<State> getGlobalStates() {
		return this.structure.getGlobalStates();
	}

	/**
	 * Gets the list of local states of groups in blocks
	 * @return the list of local states of groups in blocks
	 */
	public List<State> getLocalStates() {
		// This is built fresh on every call from the groups' local state maps, in group order.
		List<State> list = new LinkedList<State>();
		for(Group group : this.structure.getGroups()){
			list.addAll(group.getLocalStates().values());
		}
		return list;
	}

	/**
	 * Gets the block with the given code
	 * @param blockId the block's code
	 * @return the block with the given code
	 */
	public Block getBlock(int blockId) {
		return this.structure.getBlock(blockId);
	}

	/**
	 * Gets the global state with the given id
	 * @param stateId the global state code
	 * @return the global state with the given code
	 */
	public State getGlobalState(int stateId) {
		return this.structure.getGlobalState(stateId);
	}

	/**
	 * Gets the states in the builder data
	 * @return the list of states of the structure
	 */
	public List<State> getStates() {
		return this.structure.getStates();
	}

	/**
	 * Gets the quantity task with the given code
	 * @param quantityTaskId the quantity task code
	 * @return the quantity task with the given code
	 */
	public QuantityTask getQuantityTask(int quantityTaskId) {
		return this.structure.getQuantityTask(quantityTaskId);
	}

	/**
	 * Gets the group with the given code 
	 * @param groupId the group's code
	 * @return the group with the given code
	 */
	public Group getGroup(int groupId) {
		return this.structure.getGroup(groupId);
	}
	
	/**
	 * Gets the group task with the given code
	 * @param groupTaskId the group task's code
	 * @return the group task with the given code
	 */
	public IGroupTask getGroupTask(Integer groupTaskId) {
		return this.structure.getGroupTask(groupTaskId);
	}

	/**
	 * Gets a local state by its id
	 * @param stateId the local state's code
	 * @return the local state with the given code, or null if there is none
	 */
	public State getLocalState(int stateId) {
		// This is a linear search over every group. It returns the first state with a matching id,
		// or null.
		for(Group group : this.structure.getGroups()){
			for(State state : group.getLocalStates().values()){
				if(state.getId() == stateId)
					return state;
			}
		}
		return null;
	}

	/**
	 * Gets the list of phenomenaData in the structure, irrespective of the groups
	 * @return the list of phenomenaData
	 */
	public List<PhenomenonData> getPhenomenaData() {
		return this.structure.getPhenomenaData();
	}

	/**
	 * Gets the phenomenonData with the given code
	 * @param phenomenonConfigurationId the phenomenon configuration id
	 * @return the phenomenonData with the given code
	 */
	public PhenomenonData getPhenomenonData(int phenomenonConfigurationId) {
		return this.structure.getPhenomenonData(phenomenonConfigurationId);
	}

	/**
	 * Gets the map of system data in the builder data
	 * @return the system data of the structure
	 */
	public Map<Integer, String> getSystemData() {
		return this.structure.getSystemData();
	}
	
	/**
	 * Gets the map of exposed system data in the builder data
	 * @return the exposed system data of the structure
	 */
	public Map<String, String> getExposedSystemData() {
		return this.structure.getExposedSystemData();
	}

	/**
	 * Returns the Group Tasks per Algorithm Task
	 * @return the Group Tasks per Algorithm Task in the structure
	 */
	public Map<AlgorithmData, Map<AlgorithmTask, Map<Integer, Integer>>> getGroupTasksPerAlgorithmTask(){
		return this.structure.getGroupTasksPerAlgorithmTask();
	}

	/**
	 * Gets the list of group tasks of the given type 
	 * @param type the type of group tasks
	 * @return the list of group tasks of the given type
	 */
	public List<IGroupTask> getGroupTasksListOfType(Class<AssemblerTask> type) {
		return this.structure.getGroupTasksListOfType(type);
	}

	/**
	 * Gets the mesh generator configuration
	 * @return the mesh generator configuration of the structure
	 */
	public Map<Integer, int[]> getGeomMeshGeneratorConfiguration() {
		return this.structure.getGeomMeshGeneratorConfiguration();
	}

	/**
	 * Gets the integration method configuration
	 * @return the integration method configuration of the structure
	 */
	public Map<Integer, Integer> getIntegrationMethodConfiguration() {
		return this.structure.getIntegrationMethodConfiguration();
	}

	/**
	 * Gets the algorithm of the given code
	 * @param algorithmCode the code of the algorithm
	 * @return the algorithm with the given code
	 */
	public Algorithm getAlgorithm(int algorithmCode) {
		return this.structure.getAlgorithm(algorithmCode);
	}

	/**
	 * Gets a list of methods of a given type
	 * @param type the type of methods
	 * @return a list of methods of a given type
	 */
	public List<Method> getMethodListOfType(String type) {
		return this.structure.getMethodListOfType(type);
	}

	/**
	 * Gets the method of the given code
	 * @param methodCode the code of the method
	 * @return the method with the given code
	 */
	public Method getMethod(int methodCode) {
		return this.structure.getMethod(methodCode);
	}

	/**
	 * Gets the method with the given name
	 * @param methodName the name of the method
	 * @return the method with the given name
	 */
	public Method getMethodFromName(String methodName) {
		return this.structure.getMethodFromName(methodName);
	}
}
