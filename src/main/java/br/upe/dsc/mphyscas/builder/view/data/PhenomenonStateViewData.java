package br.upe.dsc.mphyscas.builder.view.data;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.query.Query;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class that represents the relations between Phenomena and States,
 * organized in a per block/group context
 */
public class PhenomenonStateViewData {

	/**
	 * <BlockCode, <GroupCode, <PhenomenonConfCode, State[]>>>
	 */
	private Map<Integer, Map<Integer, Map<Integer, List<State>>>> phenomenonStateRelations = new HashMap<Integer, Map<Integer, Map<Integer, List<State>>>>(0);
	
	/**
	 * Constructor that loads the BuilderData stored Block > Group > Phenomena ids
	 */
	public PhenomenonStateViewData() {
		
		// Builds a snapshot of the block > group > phenomenon configuration ids in BuilderData at
		// construction time. Ids added to BuilderData later get no entry here, so the add and
		// remove methods need ids that existed then.
		for (Block block : BuilderData.getInstance().getBlocks()) {
			int blockCode = block.getId();
			
			Map<Integer, Map<Integer, List<State>>> groupPhenomenaStates = 
				new HashMap<Integer, Map<Integer, List<State>>>(0);
			
			for (Group group : block.getGroups()) {
				int groupCode = group.getId();
				
				Map<Integer, List<State>> phenomenaStates = new HashMap<Integer, List<State>>(0);
				
				// Keyed by configuration id, so if two phenomena share a configuration id, only
				// the states of the last one put are kept.
				for (PhenomenonData phenomenonData : group.getPhenomena()) {
					// adds all the contributing states for the current phenomenon
					phenomenaStates.put(phenomenonData.getPhenomenonConfiguration().getId(), Query.getPhenomenonContributingStates(phenomenonData));
				}
				
				// Every group gets a map even when it has no phenomena, so get(groupCode) gives an
				// empty map rather than null.
				groupPhenomenaStates.put(groupCode, phenomenaStates);
			}
			
			phenomenonStateRelations.put(blockCode, groupPhenomenaStates);
		}
		
	}
	
	/**
	 * Add a new state to the specified Block > Group > Phenomenon
	 * @param blockId
	 * @param groupId
	 * @param phenomenonConfigurationId
	 * @param stateId
	 * @param isGlobal the type of State that will be added (local or global)
	 */
	public void addPhenomenonState(int blockId, int groupId, int phenomenonConfigurationId, int stateId, boolean isGlobal) {
		State state;
		// The same state id is looked up in either the global or the local registry of
		// BuilderData, depending on isGlobal.
		if (isGlobal) {
			state = BuilderData.getInstance().getGlobalState(stateId);
		} else {
			state = BuilderData.getInstance().getLocalState(stateId);
		}
		
		// There are no containsKey guards here, so every key must already exist. The state is
		// appended at the end and duplicates are not checked, so adding the same state twice gives
		// two entries.
		phenomenonStateRelations.get(blockId).get(groupId).get(phenomenonConfigurationId).add(state);
	}
	
	/**
	 * Removes a state from the specified Block > Group > Phenomenon
	 * @param blockCode
	 * @param groupCode
	 * @param phenomenonCode
	 * @param stateCode
	 * @param isGlobal the type of State that will be removed (local or global)
	 */
	public void removePhenomenonState(int blockCode, int groupCode, int phenomenonCode, int stateCode, boolean isGlobal) {
		State state;
		if (isGlobal) {
			state = BuilderData.getInstance().getGlobalState(stateCode);
		} else {
			state = BuilderData.getInstance().getLocalState(stateCode);
		}
		// List.remove(Object) drops only the first equal entry. A state not in the list leaves it
		// unchanged.
		phenomenonStateRelations.get(blockCode).get(groupCode).get(phenomenonCode).remove(state);
	}
	
	/**
	 * Getter method for phenomenonStateRelations property 
	 * @return Map<Integer, Map<Integer, Map<Integer, List<State>>>> phenomenonStateRelations
	 */
	public Map<Integer, Map<Integer, Map<Integer, List<State>>>> getPhenomenonStateRelations() {
		// The live map is returned, so changes made by callers alter this view data directly.
		return phenomenonStateRelations;
	}
	
	/**
	 * Moves the specified State one position UP in its phenomenon's state list
	 * @param blockId
	 * @param groupId
	 * @param phenomenonId
	 * @param state
	 */
	public void moveUpStatePosition(int blockId, int groupId, int phenomenonId, State state) {
		// Unknown ids, or a state not in the list, make this a silent no-op.
		if ((phenomenonStateRelations.containsKey(blockId)) && 
			(phenomenonStateRelations.get(blockId).containsKey(groupId)) && 
			(phenomenonStateRelations.get(blockId).get(groupId).containsKey(phenomenonId)) && 
			(phenomenonStateRelations.get(blockId).get(groupId).get(phenomenonId).contains(state))) {
			
			// Swaps the first occurrence with its predecessor. For example, moving C in [A, B, C]
			// gives [A, C, B].
			int stateIndex = phenomenonStateRelations.get(blockId).get(groupId).get(phenomenonId).indexOf(state);
			if (stateIndex <= 0) {
				return;
			}
			State stateUp = phenomenonStateRelations.get(blockId).get(groupId).get(phenomenonId).get(stateIndex - 1);
			phenomenonStateRelations.get(blockId).get(groupId).get(phenomenonId).set(stateIndex - 1, state);
			phenomenonStateRelations.get(blockId).get(groupId).get(phenomenonId).set(stateIndex, stateUp);
		}
	}
	
	/**
	 * Moves the specified State one position DOWN in its phenomenon's state list
	 * @param blockId
	 * @param groupId
	 * @param phenomenonId
	 * @param state
	 */
	public void moveDownStatePosition(int blockId, int groupId, int phenomenonId, State state) {
		if ((phenomenonStateRelations.containsKey(blockId)) && 
			(phenomenonStateRelations.get(blockId).containsKey(groupId)) && 
			(phenomenonStateRelations.get(blockId).get(groupId).containsKey(phenomenonId)) && 
			(phenomenonStateRelations.get(blockId).get(groupId).get(phenomenonId).contains(state))) {
			
			// Swaps the first occurrence with its successor. For example, moving A in [A, B, C]
			// gives [B, A, C].
			int stateIndex = phenomenonStateRelations.get(blockId).get(groupId).get(phenomenonId).indexOf(state);
			if (stateIndex + 1 >= phenomenonStateRelations.get(blockId).get(groupId).get(phenomenonId).size()) {
				return;
			}
			State stateDown = phenomenonStateRelations.get(blockId).get(groupId).get(phenomenonId).get(stateIndex + 1);
			phenomenonStateRelations.get(blockId).get(groupId).get(phenomenonId).set(stateIndex + 1, state);
			phenomenonStateRelations.get(blockId).get(groupId).get(phenomenonId).set(stateIndex, stateDown);
		}
	}
	
}
