package br.upe.dsc.mphyscas.simulator.view.policy;

import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;

public class LocalStatesViewPolicy {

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
    // Always INCOMPLETE, while the view itself always opens, whatever the simulation data holds.
    return EViewCorrectnessState.INCOMPLETE;
  }

}
