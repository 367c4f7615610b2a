package br.upe.dsc.mphyscas.builder.view.policy;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.LinkedList;
import java.util.List;

/**
 * Provides policies for validation of the Methods View.
 * 
 *
 */
public class MethodsViewPolicy {
  
  /** The Methods View can be opened if there is at least one phenomenon data.
   * 
   * @return true if there is at least one phenomenon data defined.
   */
  public static boolean canViewOpen(){
   return !(BuilderData.getInstance().getPhenomenaData().isEmpty());  
  }
  
  /**
   * The Methods View returns correct if all blocks have child subblocks,
   * all subblocks have child phenomenon and all phenomenon has all the 
   * methods required.
   * 
   * @return EViewCorrectnessState returns ERROR if does not exist child subblocks
   * in a block, in subblocks without any phenomenon and in phenomenon without
   * any required method.
   *  
   *       returns CORRECT if all blocks have at least one subblock, all
   *       subblocks have at least one phenomenon and all phenomenon has all
   *       the methods required.
   */
  public static EViewCorrectnessState isViewCorrect(){
    
    // Checks run from blocks down to methods and stop at the first failure. All three give ERROR,
    // so the order only changes how much is scanned.
    if ( existBlocksWithoutGroups() ) {
      return EViewCorrectnessState.ERROR;
    }
    else if ( existGroupsWithoutPhenomena() ) {
      return EViewCorrectnessState.ERROR;
    }
    
    else if ( existPhenomenonWithoutRequiredMethods() ) {
      return EViewCorrectnessState.ERROR;
    }    
    
    return EViewCorrectnessState.CORRECT;
  }
  
  /**
   * Verify if exist blocks without child subblocks.
   * 
   * @return true if has.
   *             false otherwise.
   */
  private static boolean existBlocksWithoutGroups(){
    
    // An empty block list passes this check.
    for ( Block block : BuilderData.getInstance().getBlocks()){
      if (block.getGroups().isEmpty()){
        return true;
      }      
    }
    return false;
  }
  
  /**
   * Verify if exist subblocks without at least one phenomenon.
   * 
   * @return true if has.
   *             false otherwise.
   */
  private static boolean existGroupsWithoutPhenomena(){
    
    // Only groups reached through blocks are scanned here.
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
   * Verify if exist phenomenon without all methods required.
   * 
   * @return true if has.
   *             false otherwise.
   */
  private static boolean existPhenomenonWithoutRequiredMethods(){
    
    for (Block block : BuilderData.getInstance().getBlocks()){
      for(Group subBlock : block.getGroups() ){
        for(PhenomenonData phenData : subBlock.getPhenomena() ){
          
          String requiredMethodsStr = phenData.getPhenomenonConfiguration().getPhenomenon().getRequiredMethods();         
          // Required methods are a semicolon-separated list: "A;B;" gives ["A", "B"] because
          // trailing empty parts are dropped, while an empty string gives one empty entry, which
          // requires nothing.
          String[] requiredMethods = requiredMethodsStr.split(";");
          
          //check if contains all required methods
             
          for (String requiredMethodType : requiredMethods) {
            // The method list is rebuilt for each required type from the configuration's map
            // values.
            List<Method> methodsList = new LinkedList<Method>(phenData.getPhenomenonConfiguration().getMethods().values());
                       
            if(!requiredMethodType.equals("") && !containsRequiredMethodType(requiredMethodType, methodsList)){
              return true;
            }            
          }          
        }
      }      
    }
    return false;
  }
  
  /**
   * Verify if exist methods with type equals requiredMethodType in methodsList.
   * 
   * @param requiredMethodType
   * @param methodsList
   * @return true if a method of the required type is present, false otherwise.
   */
  private static boolean containsRequiredMethodType(String requiredMethodType, List<Method> methodsList){
    
    // MESH GENERATOR is a composite requirement. It is met only when both a GEOMETRY MESH
    // GENERATOR and a PHENOMENON MESH GENERATOR method are present. The composite name is matched
    // ignoring case.
    if(requiredMethodType.equalsIgnoreCase("MESH GENERATOR")){
      
      boolean isGeometryMeshGenerator = containsRequiredMethodType("GEOMETRY MESH GENERATOR", methodsList);
      boolean isPhenomenonMeshGenerator = containsRequiredMethodType("PHENOMENON MESH GENERATOR", methodsList);
      
      if(isGeometryMeshGenerator && isPhenomenonMeshGenerator){
        return true;
      }
      else{
        return false;
      }
        
    }
    
    for (Method method : methodsList) {
                
      // Concrete types must match exactly, with case, unlike the composite name above.
      if(method.getType().equals(requiredMethodType)){
                 
       return true; 
      }      
    }   
    
    return false; 
    
  }


}
