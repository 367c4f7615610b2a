package br.upe.dsc.mphyscas.builder.view.policy;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

/**
 * Provides policies for validation of the Local State View
 * 
 * 
 */
public class LocalStatesViewPolicy {

  /** stores the error message */
  private static StringBuffer unsafeLocalStateRemoveMsg;

  /**
   * Return true if there are at least one group defined in BuilderData.
   * 
   * @return true if there are at least one group defined in BuilderData.
   */
  public static boolean canViewOpen() {
    // With an empty group list the view stays closed.
    return !BuilderData.getInstance().getGroups().isEmpty();
  }

  /**
   * Verify if the Local State View is correct.
   * 
   * @return EViewCorrectnessState with the status of local state view.
   */
  public static EViewCorrectnessState isViewCorrect() {
    return EViewCorrectnessState.CORRECT;
  }

  /**
   * Verify if it is safe to remove local state relation indicated with
   * stateId.
   * 
   * @param groupId
   *            subblock id.
   * @param stateId
   *            state id.
   * 
   * @return true if it is safe to remove local state, false otherwise.
   */
  public static boolean safeToRemoveLocalState(int groupId, int stateId) {

    Group group = BuilderData.getInstance().getGroup(groupId);
    State state = BuilderData.getInstance().getLocalState(stateId);
    // The message buffer is static and rebuilt on every call, so getUnsafeLocalStateRemoveMsg
    // reflects only the most recent check.
    unsafeLocalStateRemoveMsg = new StringBuffer("The state "
        + state.getName() + " is used by: \n");
    boolean isSafe = true;

    // Both checks always run, without stopping at the first, so every dependence found is listed
    // in the message.
    if (hasStatePhenomenaDependence(group, state)) {
      isSafe = false;
    }

    if (hasStateGroupTaskDependence(group,state)) {
      isSafe = false;
    }

    // When removal is safe the heading is cleared, so callers get an empty message instead of a
    // heading with no entries.
    if(isSafe){
      unsafeLocalStateRemoveMsg.delete(0, unsafeLocalStateRemoveMsg.length());      
    }
    
    return isSafe;
  }

  /**
   * Verify if there is phenomena dependence to the local state indicated with
   * stateId.
   * 
   * @param group
   *            subblock.
   * @param state
   *            state.
   * 
   * @return true if exist phenomena dependence, false otherwise.
   */
  private static boolean hasStatePhenomenaDependence(Group group, State state){
    
    boolean hasDependence = false;
    // Only phenomena of the given group are checked. Each contributing phenomenon adds its
    // complete name as a tab-indented line, and the loop does not stop at the first match.
    for (PhenomenonData phenomenonData : group.getPhenomena()) {
      if(state.isContributingPhen(phenomenonData)){
        unsafeLocalStateRemoveMsg.append("\t- "
            + phenomenonData.getPhenomenonConfiguration().getCompleteName()
            + "\n");
        hasDependence = true;        
      }
    }
    
    return hasDependence;
    
    
  }
  
  /**
   * Verify if there is group task dependence to the local state indicated with
   * stateId. No dependence is currently detected.
   * 
   * @param group
   *            subblock.
   * @param state
   *            state.
   * 
   * @return always false.
   */
  private static boolean hasStateGroupTaskDependence(Group group, State state){
    
    boolean hasDependence = false;
    
    return hasDependence;
           
  }

  /** @return message with reason to keep the relation. */
  public static StringBuffer getUnsafeLocalStateRemoveMsg() {
    return unsafeLocalStateRemoveMsg;
  }

}
