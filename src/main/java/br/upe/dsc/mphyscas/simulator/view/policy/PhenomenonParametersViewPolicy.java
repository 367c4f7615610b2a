package br.upe.dsc.mphyscas.simulator.view.policy;

import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

public class PhenomenonParametersViewPolicy {

  /**
   * Checks whether the view can be opened.
   *
   * @return true if the view can be opened
   */
  public static boolean canViewOpen() {
    // Opens once any phenomenon has parameters.
    for (PhenomenonData p : SimulationData.getInstance().getPhenomenonData().values()) {
      if (p.getParametersSize() > 0) {
        return true;
      }
    }

    return false;
  }

  /**
   * Evaluates the correctness state of the view.
   *
   * @return the correctness state of the view
   */
  public static EViewCorrectnessState isViewCorrect() {
    // DISABLED takes precedence over INCOMPLETE.
    if (!canViewOpen()) {
      return EViewCorrectnessState.DISABLED;
    }

    return EViewCorrectnessState.INCOMPLETE;
  }

}
