package br.upe.dsc.mphyscas.builder.view.policy;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

/**
 * Implements the policy of VectorFieldView.
 *
 */
public class VectorFieldViewPolicy {
	/**
	 * Implements policy that specify if view can be opened or not.
	 * 
	 * @return true if view can be opened, false otherwise.
	 */
	public static boolean canViewOpen() {
		// The view opens as soon as any state has at least one contributing phenomenon; with no
		// states at all it stays closed.
		BuilderData builderData = BuilderData.getInstance();
		for (State state : builderData.getStates())
			if (state.getContributingPhenomena().isEmpty() != true)
				return true;
		
		return false;
	}
	
	/**
	 * Return if VectorFieldView is in a correct state.
	 * 
	 * @return CORRECT if VectorFieldView is in a correct state, ERROR if
	 * VectorFieldView is in a incorrect state.
	 */
	public static EViewCorrectnessState isViewCorrect() {		
		// First level verification
		if (VectorFieldViewPolicy.existPhenomenaWithoutStates()) {
			// Every failed check maps to ERROR and none yields INCOMPLETE, so the order of the
			// three checks changes only which one runs first, not the result.
			return EViewCorrectnessState.ERROR;
		}
		
		// Second level verification
		if (VectorFieldViewPolicy.existGroupsWithoutPhenomenon()) {
			return EViewCorrectnessState.ERROR;
		}
		
		// Third level verification
		if (VectorFieldViewPolicy.existBlocksWithoutGroups()) {
			return EViewCorrectnessState.ERROR;
		}
		
		return EViewCorrectnessState.CORRECT;
	}
	
	/*
	 * Exist groups without phenomenon.
	 */
	private static boolean existGroupsWithoutPhenomenon() {
		// A block with no groups passes this check; it is caught by existBlocksWithoutGroups
		// instead.
		for (Block block : BuilderData.getInstance().getBlocks()) {
			for (Group group : block.getGroups()) {
				if (group.getPhenomena().isEmpty() == true) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/*
	 * Exist blocks without groups.
	 */
	private static boolean existBlocksWithoutGroups() {
		for (Block block : BuilderData.getInstance().getBlocks()) {
			if (block.getGroups().isEmpty() == true) {
				return true;
			}
		}
		
		return false;
	}
	
	/*
	 * Exist phenomena without states.
	 */
	private static boolean existPhenomenaWithoutStates() {
		// A phenomenon passes if any global state lists it among its contributing phenomena.
		// With no phenomena the result is false.
		for (PhenomenonData phenomenonData : BuilderData.getInstance().getPhenomenaData()) {
			boolean existStateWithContributingPhenomena = false;
			
			for (State globalState : BuilderData.getInstance().getGlobalStates()) {
				if (globalState.getContributingPhenomena().containsKey(phenomenonData) == true) {
					existStateWithContributingPhenomena = true;
					
					break;
				}
			}
			
			if (existStateWithContributingPhenomena == false) {
				return true;
			}
		}
		
		return false;
	}
}
