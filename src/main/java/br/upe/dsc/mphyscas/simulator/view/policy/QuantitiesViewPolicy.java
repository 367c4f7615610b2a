package br.upe.dsc.mphyscas.simulator.view.policy;

import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

public class QuantitiesViewPolicy {

  /**
   * Checks whether the view can be opened.
   * 
   * @return true if the view can be opened
   */
  public static boolean canViewOpen() {
    // Always opens, so the DISABLED branch in isViewCorrect is never taken.
    return true;
  }

  /**
   * Evaluates the correctness state of the view.
   * 
   * @return the correctness state of the view
   */
  public static EViewCorrectnessState isViewCorrect() {
    if (!canViewOpen()) {
      return EViewCorrectnessState.DISABLED;
    }

    // CORRECT once every phenomenon has an active quantity; INCOMPLETE otherwise.
    for (PhenomenonData p : SimulationData.getInstance().getPhenomenonData().values()) {
      if (p.getActiveQuantities().size() == 0) {
        return EViewCorrectnessState.INCOMPLETE;
      }
    }

    return EViewCorrectnessState.CORRECT;
  }

}
