package br.upe.dsc.mphyscas.builder.view.policy;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;

/**
 * Implements the policy of SimulatorPropertiesView.
 *
 */
public class SimulatorPropertiesViewPolicy {
	/**
	 * Implements policy that specify if view can be opened or not.
	 * 
	 * @return true if view can be opened, false otherwise.
	 */
	public static boolean canViewOpen() {
		return true;
	}
	
	
	/**
	 * Returns if the view is in the correct state or not.
	 * 
	 * @return CORRECT if the view is in a correct state, ERROR if view is in
	 *         an error state, INCOMPLETE if it is in an incomplete state.
	 */
	public static EViewCorrectnessState isViewCorrect() {			
		// Checks run in order and the first failing one decides the result, so an empty name,
		// responsible or documentation gives ERROR even when description or email is empty too.
		BuilderData builderData = BuilderData.getInstance();
		
		//Verification about name
		if(builderData.getSimulatorName().equals("")){
			return EViewCorrectnessState.ERROR;
		}
		
		//Verification about responsible
		if(builderData.getSimulatorResponsible().equals("")){
			return EViewCorrectnessState.ERROR;
		}
		
		//Verification about documentation
		if(builderData.getSimulatorDocumentation().equals("")){
			return EViewCorrectnessState.ERROR;
		}
		
		//Verification about description
		if(builderData.getSimulatorDescription().equals("")){
			// Description and email are optional: an empty one only marks the view INCOMPLETE.
			return EViewCorrectnessState.INCOMPLETE;
		}
		
		//Verification about responsible email
		if(builderData.getSimulatorResponsibleEmail().equals("")){
			return EViewCorrectnessState.INCOMPLETE;
		}
		
		return EViewCorrectnessState.CORRECT;
	}

}
