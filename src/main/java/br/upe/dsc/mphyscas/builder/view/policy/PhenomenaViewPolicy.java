package br.upe.dsc.mphyscas.builder.view.policy;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.List;

/**
 * Provides policies for validation of the Phenomena View.
 * 
 *
 */
public class PhenomenaViewPolicy {

  /** stores the error message */
  private static StringBuffer unsafePhenomenonRemoveMsg;
  
  /**
   * Return true if there are at least one group defined in BuilderData.
   * 
   * @return true if there are at least one group defined in BuilderData.
   */
  public static boolean canViewOpen(){
    
    return !(BuilderData.getInstance().getGroups().isEmpty());
   
  }
  
  /**
   * The Phenomena View returns correct if all groups have at least one phenomenon,
   * all blocks contains at least one group, and all phenomeno have different names.
   * 
   * @return EViewCorrectnessState returns ERROR if exist a group without any phenomenon 
   * or if exist a block without any group or returs INCOMPLETE if exist two phenomenon with 
   * same name.
   */
  public static EViewCorrectnessState isViewCorrect(){
    
    // check if exists a group without a phenomenon
    if ( existGroupsWithoutPhenomenon() ) {
      // The ERROR conditions are tested before the duplicate-name check, so a view with both kinds
      // of problem reports ERROR, not INCOMPLETE.
      return EViewCorrectnessState.ERROR;
    }// check if exists a block without a subblock
    else if ( existBlockWithoutGroups() ) {
      return EViewCorrectnessState.ERROR;
    }// check if exists a phenomenon already added 
    else if ( existPhenomenonWithSameName() ) {
      return EViewCorrectnessState.INCOMPLETE;
    }
    
    return EViewCorrectnessState.CORRECT;
    
  }
  
  /**
   * Verify if exist groups without phenomenon.
   * 
   * @return true if has.
   *             false otherwise.
   */
  private static boolean existGroupsWithoutPhenomenon(){
    
    // Only groups held by blocks are scanned.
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
   * Verify if exist blocks without subblocks.
   * 
   * @return true if has.
   *             false otherwise.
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
   * Verify if there are two phenomenon with same name defined in PhenomenonData list.
   * 
   * @return true if there are two phenomenon with same name defined in PhenomenonData list.
   */
  private static boolean existPhenomenonWithSameName(){
    
    List<PhenomenonData> phenomenonDataList = BuilderData.getInstance().getPhenomenaData();
    
    String phenomenonToCompare;
    String phenomenonName;
    
    // Each pair is compared once because j starts at i + 1. With n phenomena that is n(n-1)/2
    // comparisons, for example 10 for n = 5.
    for(int i=0; i<phenomenonDataList.size(); i++){  
      
      phenomenonName = phenomenonDataList.get(i).getPhenomenonConfiguration().getCompleteName();
     
      for (int j=i+1; j<phenomenonDataList.size(); j++){              
        
        phenomenonToCompare = phenomenonDataList.get(j).getPhenomenonConfiguration().getCompleteName();       
       
        // Names match after trimming and ignoring case, so "Flow " and "flow" count as the same
        // name.
        if (phenomenonName.trim().equalsIgnoreCase(phenomenonToCompare.trim() )){
          return true;
        }          
      }      
    }    
    return false;
  }
  
  /**
   * Verify if it is safe to remove the phenomenon indicated by phenomenonId.
   * 
   * @param phenomenonId
   *            the id of a phenomenon configuration.
   *
   * @return true if safe to remove, false otherwise.
   */
  public static boolean safeToRemovePhenomenon(int phenomenonId) {

    // The message buffer is static and rebuilt on every call, so getUnsafePhenomenonRemoveMsg
    // returns the result of the latest call only.
    unsafePhenomenonRemoveMsg = new StringBuffer(
        "This phenomenon contains: \n");
    
    PhenomenonData phenomenonData = BuilderData.getInstance()
        .getPhenomenonData(phenomenonId);
    
    boolean isSafe = true;
    
    // An unknown id means nothing is checked, so removal is reported safe and the message ends up
    // empty.
    if (phenomenonData != null) {
      
      // Both checks run, so global and local state dependences are listed together.
      if ( hasGlobalStateDependence(phenomenonData) ) {
        isSafe = false;
      }
      if ( hasLocalStateDependence(phenomenonData) ) {
        isSafe = false;
      }
      
    }
   
    if(isSafe){
      unsafePhenomenonRemoveMsg.delete(0, unsafePhenomenonRemoveMsg.length());
    }
    
    return isSafe;

  }

  /**
   * Verify if exist a global state dependence for phenomenonData.
   * 
   * @param phenomenonData
   *            a phenomenon data to check.
   *
   * @return true if exist a global state dependence for phenomenonData, 
   * false otherwise.
   */
  private static boolean hasGlobalStateDependence(PhenomenonData phenomenonData) {
   
    boolean hasDependence = false;
    
    // Scanning goes on after a match, but only one summary line is appended however many global
    // states depend on the phenomenon.
    for (State globalState : BuilderData.getInstance().getGlobalStates()) {
      
      if ( globalState.isContributingPhen(phenomenonData) ) {
        hasDependence = true;
      }
    }

    if (hasDependence) {
      unsafePhenomenonRemoveMsg.append("\t- Global States\n");
    }
   
    return hasDependence;
  }

  /**
   * Verify if exist a local state dependence for phenomenonData.
   * 
   * @param phenomenonData
   *            a phenomenon data to check.
   *
   * @return true if exist a local state dependence for phenomenonData, 
   * false otherwise.
   */
  private static boolean hasLocalStateDependence(PhenomenonData phenomenonData) {
    
    boolean hasDependence = false;
    
    // As with global states, at most one summary line is appended.
    for (State localState : BuilderData.getInstance().getLocalStates()) {
      
      if ( localState.isContributingPhen(phenomenonData) ) {
        hasDependence = true;
      }
    }

    if (hasDependence) {
      unsafePhenomenonRemoveMsg.append("\t- Local States\n");
    }
   
    return hasDependence;
  }
  
  /**
   * @return message with reason to not remove the phenomenon relation.
   */
  public static StringBuffer getUnsafePhenomenonRemoveMsg() {
    return unsafePhenomenonRemoveMsg;
  }
  
}
