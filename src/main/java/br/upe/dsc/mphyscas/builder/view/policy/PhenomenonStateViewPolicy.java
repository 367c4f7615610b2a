package br.upe.dsc.mphyscas.builder.view.policy;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.group.task.AssemblerTask;
import br.upe.dsc.mphyscas.core.group.task.IGroupTask;
import br.upe.dsc.mphyscas.core.group.task.PhenomenonQuantityData;
import br.upe.dsc.mphyscas.core.query.Query;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

/**
 * Provides policies for validation of the PhenomenonState View.
 * 
 *
 */
public class PhenomenonStateViewPolicy {
  
  /** stores the error message */
  private static StringBuffer unsafePhenomenonStateRelationRemoveMsg;

  /**
   * The Phenomenon State View can be opened if there is at least one phenomenon data.
   * 
   * @return true if there is at least one phenomenon data defined.
   */
  public static boolean canViewOpen(){
   return !(BuilderData.getInstance().getPhenomenaData().isEmpty());  
  }
  
  /**
   * The Phenomenon State View returns correct if all phenomenon have at least
   * one state related, all groups used phenomenon, all blocks are used by groups
   * and all states contains at leat one phenomenon contributing.
   * 
   * @return returns CORRECT if all phenomenon have at least one state related, all groups used
   * phenomenon, all blocks are used by groups and all states contains at leat one phenomenon contributing.
   *  
   *  ERROR if exist a phenomenon not related to any state, or 
   *  if a group does not contain any phenomenon, or if a block does not contain
   *  any group.
   *  
   *  INCOMPLETE if exist a state not related to phenomenon.
   *      
   */
  public static EViewCorrectnessState isViewCorrect(){
   
    // The three ERROR checks come before the INCOMPLETE state check, so any structural error hides
    // states without contributing phenomena.
    if( existPhenomenonWithoutStates() ) {
      return EViewCorrectnessState.ERROR;
    }
    else if ( existGroupsWithoutPhenomenon() ) {
      return EViewCorrectnessState.ERROR;
    }     
    else if ( existBlockWithoutGroups() ) {
      return EViewCorrectnessState.ERROR;
    }
    else if ( existStatesNotRelatedToPhenomena() ){
      return EViewCorrectnessState.INCOMPLETE;
    }
    
    return EViewCorrectnessState.CORRECT;
    
  }
  
  /**
   * Verify if exist phenomenon without any state related to it.
   * 
   * @return true if has.
   *         false otherwise.
   */
  private static boolean existPhenomenonWithoutStates(){
    
    for (PhenomenonData phenomenonData : BuilderData.getInstance().getPhenomenaData()) {
      
      // A single phenomenon with no contributing state is enough for ERROR.
      if ( Query.getPhenomenonContributingStates(phenomenonData).isEmpty() ) {
        return true;
      }  
    }
    
    return false;  
  }
  
  /**
   * Verify if exist blocks without subblocks.
   * 
   * @return true if has.
   *          false otherwise
   */ 
  private static boolean existBlockWithoutGroups(){
    
    for ( Block block : BuilderData.getInstance().getBlocks()){
      if (block.getGroups().isEmpty()){
        return true;
      }      
    }
    return false;
  }
  
  /**
   * Verify if exist groups without phenomenon.
   * 
   * @return true if has.
   *             false otherwise.
   */
  private static boolean existGroupsWithoutPhenomenon(){
    
    for (Block block : BuilderData.getInstance().getBlocks()){
      for(Group subBlock : block.getGroups() ){
        if (subBlock.getPhenomena().isEmpty()){
          return true;
        }
      }      
    }
    return false;
  }
  
  /**
   * Verify if exist state without phenomenon.
   * 
   * @return true if has.
   *             false otherwise.
   */
  private static boolean existStatesNotRelatedToPhenomena(){
    
    for (State state: BuilderData.getInstance().getStates()) {
      
      // A state with no contributing phenomena gives INCOMPLETE, not ERROR.
      if ( state.getContributingPhenomena().isEmpty() ) {
        return true;
      }
    }
    
    return false;
  }
  
  /**
   * Verify if it is safe to remove phenomenon indicated by phenomenonConfigurationId 
   * and state indicated by StateId. It depends if state is global or local.
   * 
   * @param phenomenonConfigurationId
   *            phenomenon config id for the phenomenon data.
   *            stateId
   *            state Id.
   *            isGlobal 
   *            indicates wheter is a global state or not.
   *            
   * @return true if safe to remove the relation, false otherwise.
   */
  public static boolean safeToRemovePhenomenonStateRelation(int phenomenonConfigurationId, int stateId,boolean isGlobal) {

    // The message buffer is static and rebuilt on every call, so the getter returns the result of
    // the latest call only.
    unsafePhenomenonStateRelationRemoveMsg = new StringBuffer(
        "The relation is used by: \n");
    
    PhenomenonData phenomenonData = BuilderData.getInstance()
        .getPhenomenonData(phenomenonConfigurationId);
    
    State state;
    
    // The same id is looked up in either the global or the local state set. The isGlobal flag
    // decides which set is searched.
    if(isGlobal){
      state = BuilderData.getInstance().getGlobalState(stateId);
    }
    else{
      state = BuilderData.getInstance().getLocalState(stateId);
    }
   
    boolean isSafe = true;
    
    // If either lookup returns null, no dependence is checked and the relation is reported
    // removable.
    if (phenomenonData != null && state != null) {
      
      if ( hasAssemblerTaskDependence(phenomenonData, state) ) {
        isSafe = false;
      }  
      
    }
    
    if(isSafe){
      unsafePhenomenonStateRelationRemoveMsg.delete(0, unsafePhenomenonStateRelationRemoveMsg.length());      
    }
    
    return isSafe;

  }

  /**
   * Verify if an assembler task uses quantities of phenomenonData to assemble state.
   * 
   * @param phenomenonData
   *            a phenomenon data.
   * @param state
   *            the assembled state.
   *
   * @return true if exist assembler task dependence, false otherwise.
   */
  private static boolean hasAssemblerTaskDependence(PhenomenonData phenomenonData, State state) {
    
    boolean hasDependence = false;
    
    for (IGroupTask groupTask : BuilderData.getInstance().getGroupTasks()) {
      
      // Only assembler tasks are checked. Other group task kinds are skipped.
      if ( groupTask instanceof AssemblerTask ) {
        
        // Only tasks whose assembled state equals the given state are considered.
        if ( ((AssemblerTask) groupTask).getAssembledState().equals(state) ) {
          
          for (PhenomenonQuantityData phenomenonQuantityData : ((AssemblerTask) groupTask).getUsedPhenomena() ) {
            
            // A phenomenon listed with no used quantities is not a dependence. Each matching entry
            // adds the task name, so a task may be listed more than once.
            if ( phenomenonQuantityData.getPhenomenonData().equals(phenomenonData) 
                && !phenomenonQuantityData.getUsedQuantities().isEmpty() ) {
              
              unsafePhenomenonStateRelationRemoveMsg.append("\t- "
                  + ((AssemblerTask) groupTask).getName() + "\n");
              
              hasDependence = true;
              
            }
            
          }
          
        }
        
      }
      
    }
    
    return hasDependence;
  }
     
  /** @return message with reason to keep the relation. */
  public static StringBuffer getUnsafePhenomenonStateRelationRemoveMsg() {
   return unsafePhenomenonStateRelationRemoveMsg;
  }  
}
