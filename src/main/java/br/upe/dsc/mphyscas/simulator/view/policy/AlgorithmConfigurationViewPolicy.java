package br.upe.dsc.mphyscas.simulator.view.policy;

import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;

/**
 * Policy for the algorithm configuration view: it always opens and always reports CORRECT,
 * whatever the simulation data holds.
 */
public class AlgorithmConfigurationViewPolicy {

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
