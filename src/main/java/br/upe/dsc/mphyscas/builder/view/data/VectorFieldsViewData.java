package br.upe.dsc.mphyscas.builder.view.data;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.phenomenon.PhenomenonConfiguration;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.vectorField.VectorField;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class used to store the VectorFields data
 * per block > group > phenomenon > state
 */
public class VectorFieldsViewData {

	/**
	 * VectorFields values table
	 */
	private Map<Integer, Map<Integer, Map<Integer, Map<Integer, String[]>>>> blockVectorFields = new HashMap<Integer, Map<Integer, Map<Integer, Map<Integer, String[]>>>>(0);

	/**
	 * Old State code
	 */
	private int oldStateCode;

	/**
	 * The next code value that will be used, in order to avoid code repeating
	 */
	private static int nextStateCode;

	/**
	 * The Constructor that loads the Block > Group > Phenomenon > State vector fields from the BuilderData
	 */
	public VectorFieldsViewData() {

		// initializes the block states map
		for (Block block : BuilderData.getInstance().getBlocks()) {
			
			// There is one entry per group id, holding a map per phenomenon configuration id,
			// which holds a map per state id.
			Map<Integer, Map<Integer, Map<Integer, String[]>>> groupGlobalStates = new HashMap<Integer, Map<Integer, Map<Integer, String[]>>>(0);
			
			for (Group group : block.getGroups()) {
				
				int groupId = group.getId();
				Map<Integer, Map<Integer, String[]>> phenomena = new HashMap<Integer, Map<Integer, String[]>>(0);
				
				for (PhenomenonData phenomenonData : group.getPhenomena()) {
					Map<Integer, String[]> vectorFields = new HashMap<Integer, String[]>(0);
					
					// The group's global states, not the block's. A state enters this phenomenon's
					// map only when the phenomenon is a key of its contributing phenomena.
					for (State state : group.getGlobalStates().values()) {
						Map<PhenomenonData, Integer> contributingPhenomena = state.getContributingPhenomena();
						
						// checks if the current phenomenon contributes to the current state
						if (contributingPhenomena.containsKey(phenomenonData)) {
						
							PhenomenonConfiguration phenomenonConfiguration = phenomenonData.getPhenomenonConfiguration();
							
							// The vector field is looked up by state id in the configuration of
							// the current phenomenon.
							VectorField vectorField = phenomenonConfiguration.getVectorField(state.getId());
							// This is the placeholder row when the configuration has no vector
							// field for the state, so every contributing state still gets a
							// three-element row.
							String[] vectorFieldPropertiesStr = new String[] {"0", "0", "0"};
							if (vectorField != null) {
								
								// creates the string array that contains the vector field properties in a textual format
								String nodalDimension = Integer.toString(vectorField.getNodalDimension());
								String vectorFieldDimension = Integer.toString(vectorField.getVectorFieldDimension());
								String phenomenonMeshIndex = Integer.toString(vectorField.getPhenomenonMeshIndex());
								// Index 0 is the nodal dimension, 1 the vector field dimension and
								// 2 the phenomenon mesh index, and the setters below write those
								// indices. For example, 3, 2 and 0 become {"3", "2", "0"}.
								vectorFieldPropertiesStr = new String[] {nodalDimension, vectorFieldDimension, phenomenonMeshIndex};
								
							}
							vectorFields.put(state.getId(), vectorFieldPropertiesStr);
						}
					}
					
					// Keyed by configuration id, so phenomena sharing one configuration id
					// overwrite each other.
					phenomena.put(phenomenonData.getPhenomenonConfiguration().getId(), vectorFields);
				}
				
				groupGlobalStates.put(groupId, phenomena);
			}
			
			blockVectorFields.put(block.getId(), groupGlobalStates);
			
		}
		
		// This is taken after loading. The counter is static and shared by all instances.
		this.oldStateCode = nextStateCode;

	}

	/**
	 * Returns the VectorFields values table
	 * 
	 * @return Map<Integer, Map<Integer, Map<Integer, Map<Integer, String[]>>>>
	 *         vectorFieldsTable
	 */
	public Map<Integer, Map<Integer, Map<Integer, Map<Integer, String[]>>>> getBlockVectorFields() {
		
		return blockVectorFields;
		
	}

	/**
	 * Gets the first state code available at the creation of this object
	 * 
	 * @return int oldStateCode - the code of the first available state
	 */
	public int getOldStateCode() {
		
		return oldStateCode;
		
	}

	/**
	 * Gets the next state code number
	 * 
	 * @return int nextStateCode
	 */
	public int getNextStateCode() {
		
		// Post-increment returns the current value, then advances the shared counter.
		return nextStateCode++;
		
	}

	/**
	 * Returns the last state code number
	 * 
	 * @return int lastStateCode - the last state code
	 */
	public int getLastStateCode() {

		return nextStateCode;
		
	}

	/**
	 * Sets the next state code number
	 * 
	 * @param stateCode
	 */
	public static void setNextStateCode(int stateCode) {
		
		VectorFieldsViewData.nextStateCode = stateCode;
		
	}

	/**
	 * Setter to the NodalDimension property
	 * 
	 * @param blockId, groupId, phenomenonId, stateId,
	 *        nodalDimension
	 */
	public void setNodalDimension(int blockId, int groupId, int phenomenonId, int stateId, String nodalDimension) {

		// verifies if the state is a valid state to the current phenomenon configuration
		Map<Integer, String[]> statesMap = blockVectorFields.get(blockId).get(groupId).get(phenomenonId);
		// The block, group and phenomenon ids must exist, and only the state id is checked, so an
		// unknown state is a no-op. The value is stored as text without numeric validation.
		if (statesMap.containsKey(stateId)) {
			String[] vectorFieldProperties = blockVectorFields.get(blockId).get(groupId).get(phenomenonId).get(stateId);
			vectorFieldProperties[0] = nodalDimension;
		}
		
	}

	/**
	 * Setter to the VectorFieldDimension property
	 * 
	 * @param blockId, groupId, phenomenonId, stateId,
	 *        vectorFieldDimension
	 */
	public void setVectorFieldDimension(int blockId, int groupId, int phenomenonId, int stateId, String vectorFieldDimension) {

		// verifies if the state is a valid state to the current phenomenon configuration
		Map<Integer, String[]> statesMap = blockVectorFields.get(blockId).get(groupId).get(phenomenonId);
		if (statesMap.containsKey(stateId)) {
			String[] vectorFieldProperties = blockVectorFields.get(blockId).get(groupId).get(phenomenonId).get(stateId);
			vectorFieldProperties[1] = vectorFieldDimension;
		}
		
	}

	/**
	 * Setter to the PhenomenonMesh property
	 * 
	 * @param blockId, groupId, phenomenonId, stateId,
	 *        vectorFieldPhenomenonMeshIndex
	 */
	public void setPhenomenonMeshes(int blockId, int groupId, int phenomenonId, int stateId, String vectorFieldPhenomenonMeshIndex) {
	
		// verifies if the state is a valid state to the current phenomenon configuration
		Map<Integer, String[]> statesMap = blockVectorFields.get(blockId).get(groupId).get(phenomenonId);
		if (statesMap.containsKey(stateId)) {
			String[] vectorFieldProperties = blockVectorFields.get(blockId).get(groupId).get(phenomenonId).get(stateId);
			vectorFieldProperties[2] = vectorFieldPhenomenonMeshIndex;
		}
		
	}

}
