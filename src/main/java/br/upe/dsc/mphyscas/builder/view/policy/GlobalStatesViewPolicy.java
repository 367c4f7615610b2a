package br.upe.dsc.mphyscas.builder.view.policy;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.Iterator;

/**
 * Rules for the global states view and the check run before a global state is removed.
 */
public class GlobalStatesViewPolicy {
	
	/**
	 * A message notifying the user about the unsafe removal of a global state
	 */
	private static StringBuffer unsafeGlobalStateRemoveMsg;

	/**
	 * Can the view open?
	 * @return true if the view can open, false otherwise.
	 */
	public static boolean canViewOpen() {
		if(BuilderData.getInstance().getKernelData() != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Is the view correct?
	 * @return the state of the view
	 */
	public static EViewCorrectnessState isViewCorrect() {
		
		//Is the model without global states?
		if(BuilderData.getInstance().getGlobalStates().isEmpty())
			return EViewCorrectnessState.ERROR;
		
		// Only names are checked per state; the first empty or duplicate name returns INCOMPLETE.
		for(State globalState : BuilderData.getInstance().getGlobalStates()) {
			
			//Is the model global state without name?
			if(globalState.getName().equals(""))
				return EViewCorrectnessState.INCOMPLETE;
			
			//Is exist other model global state with same name?
			if(existStatesWithSameName(globalState))
				return EViewCorrectnessState.INCOMPLETE;
		}
		return EViewCorrectnessState.CORRECT;
	}

	/*
	 * private methods
	 */
	
	
	
	/**
	 * Exist other global state with the same name? 
	 * @param globalState
	 * @return
	 */
	private static boolean existStatesWithSameName(State globalState) {
		boolean result = false;
		Iterator<State> iterator = BuilderData.getInstance().getGlobalStates().iterator();
		while(iterator.hasNext()) {
			State globalStateToCompare = iterator.next();
			if(!globalStateToCompare.equals(globalState)) {
				// Names match after trimming and ignoring case. equals() keeps the state from
				// matching itself.
				if(globalState.getName().trim().equalsIgnoreCase(globalStateToCompare.getName().trim())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * An unknown stateId returns true without touching the message. The getter then still holds
	 * the previous call's text, or null before any call.
	 */
	public static boolean safeToRemoveState(int stateId) {
		boolean result = true;
		State state = BuilderData.getInstance().getGlobalState(stateId);
		if(state != null) {
			unsafeGlobalStateRemoveMsg = new StringBuffer("The state " + state.getName() + " is used by: \n");
			if(hasStateBlockDependence(state))
				result = false;
			if(result)
				unsafeGlobalStateRemoveMsg.delete(0, unsafeGlobalStateRemoveMsg.length());
		}
		return result;
	}
	
	/**
	 * Verify if the state has dependence in any block.
	 * @param state
	 * @return
	 */
	private static boolean hasStateBlockDependence(State state) {
		boolean result = false;
		for(Block block : BuilderData.getInstance().getBlocks()) {
			if(block.getStates().contains(state)) {
				// The message lists each block holding the state, then its groups and their
				// contributing phenomena beneath it, all with the same "\t- " prefix.
				unsafeGlobalStateRemoveMsg.append("\t- " + block.getName() + "\n");
				appendStateGroupDependenceMsg(block, state);
				result = true;
			}
		}
		return result;
	}
	
	private static void appendStateGroupDependenceMsg(Block block, State state) {
		for(Group group : block.getGroups()) {
			if(group.getGlobalStates().values().contains(state)) {
				unsafeGlobalStateRemoveMsg.append("\t- " + group.getName() + "\n");
				appendStatePhenomenonDependenceMsg(group, state);
				appendStateGroupTaskDependenceMsg(group, state);
			}
		}
	}
	
	private static void appendStatePhenomenonDependenceMsg(Group group, State state) {
		for(PhenomenonData phenomenonData : group.getPhenomena())
			if(state.isContributingPhen(phenomenonData))
				unsafeGlobalStateRemoveMsg.append("\t- " + phenomenonData.getPhenomenonConfiguration().getCompleteName() + "\n");
	}
	
	private static void appendStateGroupTaskDependenceMsg(Group group, State state) {
	}

	/*
	 * getters
	 */
	public static StringBuffer getUnsafeGlobalStateRemoveMsg() {
		return unsafeGlobalStateRemoveMsg;
	}
	
}
