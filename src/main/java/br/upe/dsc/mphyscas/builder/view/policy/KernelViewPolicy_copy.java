package br.upe.dsc.mphyscas.builder.view.policy;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;

/**
 * Provides policies for validation of the Kernel View.
 * 
 *
 */
public class KernelViewPolicy_copy {
  
  /**
   * Should be always possible to open the Kernel View.
   * 
   * @return true
   */
  public static boolean canViewOpen(){
   // Opening never depends on builder data.
   return true;  
  }
  
  /**
   * The Kernel View returns correct if there is kernel data defined.
   * 
   * @return CORRECT when the kernel data of the current experiment is set, 
   * ERROR when it is not.
   */
  public static EViewCorrectnessState isViewCorrect(){   
    // Only a null check is made, so any non-null kernel data counts as correct whatever it holds.
    if (BuilderData.getInstance().getKernelData() == null)
      return EViewCorrectnessState.ERROR;
    else
      return EViewCorrectnessState.CORRECT;
       
  }
  
}
