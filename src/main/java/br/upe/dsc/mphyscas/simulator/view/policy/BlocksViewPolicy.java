package br.upe.dsc.mphyscas.simulator.view.policy;

import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;

/**
 * Blocks view policy: the view always opens and is always reported CORRECT, independent of
 * simulation data.
 */
public class BlocksViewPolicy {

  /**
   * Checks whether the view can be opened.
   * 
   * @return true if the view can be opened
   */
  public static boolean canViewOpen() {
    return true;
  }

  /**
   * Evaluates the correctness state of the view.
   * 
   * @return the correctness state of the view
   */
  public static EViewCorrectnessState isViewCorrect() {
    return EViewCorrectnessState.CORRECT;
  }

}
