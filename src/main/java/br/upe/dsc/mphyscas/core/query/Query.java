package br.upe.dsc.mphyscas.core.query;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.view.data.BlocksViewData;
import br.upe.dsc.mphyscas.builder.view.data.GroupsViewData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.geometry.AGeometricEntity;
import br.upe.dsc.mphyscas.simulator.geometry.IGeometricEntity;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class collects the most common queries which are necessary during the
 * models development.
 * 
 */
public class Query {

	/**
	 * Matches by reference (==), not equals. Returns false when the phenomenon has no entities.
	 */
	public static boolean isPhenActGeomEntity(PhenomenonData phenomenonData,
			AGeometricEntity geomEntity) {
		if (phenomenonData.getGeomEntities().isEmpty())
			return false;
		for (IGeometricEntity iGeom : phenomenonData.getGeomEntities()) {
			// Every entity in the phenomenon must be an AGeometricEntity, or the cast throws
			// ClassCastException.
			AGeometricEntity geom = (AGeometricEntity) iGeom;
			if (geomEntity == geom)
				return true;
		}
		return false;
	}

	public static List<Quantity> getQuantitiesOfDimension(
			PhenomenonData phenomenonData, int dimension) {
		List<Quantity> quantities = new LinkedList<Quantity>();
		for (Quantity quantity : phenomenonData.getPhenomenonConfiguration()
				.getPhenomenon().getQuantities().values())
			if (quantity.getDimension() == dimension)
				quantities.add(quantity);
		return quantities;
	}

	/**
	 * Checks every phenomenon held by the SimulationData singleton, in that map's iteration order.
	 */
	public static List<PhenomenonData> getPhenActGeomEntity(
			AGeometricEntity geomEntity) {
		List<PhenomenonData> list = new LinkedList<PhenomenonData>();
		for (PhenomenonData phenomenonData : SimulationData.getInstance()
				.getPhenomenonData().values())
			if (isPhenActGeomEntity(phenomenonData, geomEntity))
				list.add(phenomenonData);
		return list;
	}

	/*
	 * Recursively collects all descendants of the entity, followed by the
	 * entity itself.
	 */
	public static List<AGeometricEntity> getGeomEntityChildren(
			IGeometricEntity geomEntity) {
		// Post-order: descendants come before the entity itself. A null entity gives an empty
		// list.
		List<AGeometricEntity> list = new LinkedList<AGeometricEntity>();
		if (geomEntity != null) {
			if (geomEntity.getChildren() != null) {
				for (IGeometricEntity g : geomEntity.getChildren()) {
					List<AGeometricEntity> temp = getGeomEntityChildren(g);
					// An entity reached through more than one child appears once, judged by
					// equals. The entity itself is added without that check.
					for (IGeometricEntity entity : temp)
						if (!list.contains(entity))
							list.add((AGeometricEntity) entity);
				}
			}
			list.add((AGeometricEntity) geomEntity);
		}
		return list;
	}

	/**
	 * Return the states that are not related to any block inside the state list
	 * of a blocks view.
	 * 
	 * @param viewData
	 *            - A data object regarding blocks view.
	 * @return the list of states that are not related to any block inside the
	 *         state list of a blocks view.
	 */
	public static List<State> getStatesNotRelatedToBlocks(BlocksViewData viewData) {
		List<State> list = new LinkedList<State>();
		for (State state : BuilderData.getInstance().getGlobalStates()) {
			if (!isStateRelatedToAnyBlock(state, viewData)) {
				list.add(state);
			}
		}
		return list;
	}

	/**
	 * Verify if a state is related to a block by inspecting if the state is
	 * inside the state list of a blocks view.
	 * 
	 * @param state
	 *            - The state to be verified.
	 * @param viewData
	 *            - A data object regarding blocks view.
	 * @return true if such state is related to any block or false otherwise.
	 */
	private static boolean isStateRelatedToAnyBlock(State state,
			BlocksViewData viewData) {
		// Every block key must have a non-null entry in getBlockStates().
		for (int code : viewData.getBlocks().keySet()) {
			if (viewData.getBlockStates().get(code).contains(state))
				return true;
		}
		return false;
	}

	/**
	 * Return the states that are not related to blocks.
	 * 
	 * @return the states that are not related to blocks.
	 */
	public static List<State> getStatesNotRelatedToBlocks() {
		List<State> list = new LinkedList<State>();
		for (State state : BuilderData.getInstance().getGlobalStates()) {
			// The related-state list is rebuilt from all blocks for each state checked.
			if (!isStateRelatedToAnyBlock(state.getId())) {
				list.add(state);
			}
		}
		return list;
	}

	/**
	 * Verify if a state is related to a block by inspecting if the state is
	 * inside the state list of a block.
	 * 
	 * @param stateId
	 *            - The state identification code .
	 * @return true if such state is related to any block or false otherwise.
	 */
	public static boolean isStateRelatedToAnyBlock(int stateId) {
		// If no global state has this id, the result depends on whether some block's state list
		// contains that lookup result.
		State state = BuilderData.getInstance().getGlobalState(stateId);
		return getStatesRelatedToBlocks().contains(state);
	}

	private static List<State> getStatesRelatedToBlocks() {
		List<State> relatedStates = new LinkedList<State>();
		for (Block block : BuilderData.getInstance().getBlocks()) {
			relatedStates.addAll(block.getStates());
		}
		return relatedStates;
	}

	/**
	 * Return the list of states of a block which are not related to any group.
	 * 
	 * @param blockCode
	 *            - Code of the block which contains the states.
	 * @param viewData
	 *            - A data object regarding groups view.
	 * @return the list of states of a block which are not related to any group.
	 */
	public static List<State> getBlockStatesNotRelatedToGroups(int blockCode,
			GroupsViewData viewData) {
		Block block = BuilderData.getInstance().getBlock(blockCode);
		List<State> list = new LinkedList<State>();
		for (State state : block.getStates()) {
			if (!isStateRelatedToAnyGroup(blockCode, state, viewData))
				list.add(state);
		}
		return list;
	}

	/**
	 * Verify if a state is related to a group by inspecting if the state is
	 * inside the state list of a group view.
	 * 
	 * @param state
	 *            - The instance state to be verified.
	 * @param viewData
	 *            - A data object regarding groups view.
	 * @return true if such state is related to any group or false otherwise.
	 */
	private static boolean isStateRelatedToAnyGroup(int blockCode, State state,
			GroupsViewData viewData) {
		// blockCode must be present in both getBlockGroups() and getBlockGroupStates(), and each
		// group code needs a state list.
		for (int code : viewData.getBlockGroups().get(blockCode).keySet()) {
			if (viewData.getBlockGroupStates().get(blockCode).get(code)
					.contains(state))
				return true;
		}
		return false;
	}

	/**
	 * Return the list of phenomenon contributing states ordered by their
	 * contribution.
	 * 
	 * @param phenomenonData
	 *            - The phenomenon whose contributing states will be returned.
	 * @return the list of phenomenon contributing states ordered by their
	 *         contribution.
	 */
	public static List<State> getPhenomenonContributingStates(
			PhenomenonData phenomenonData) {
		List<State> states = new LinkedList<State>();
		// The contribution value is the map key, so two states with the same contribution keep
		// only the last one seen.
		Map<Integer, State> statesMap = new HashMap<Integer, State>(0);
		for (State state : BuilderData.getInstance().getStates()) {
			if (state.isContributingPhen(phenomenonData)) {
				statesMap.put(state.getContributingPhenomena().get(
						phenomenonData), state);
			}
		}
		// sort
		for (int i = 0; i < statesMap.size(); i++) {
			states.add(statesMap.get(i));
		}
		return states;
	}

}
