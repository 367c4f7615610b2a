package br.upe.dsc.mphyscas.simulator.view.policy;

import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

public class MethodsViewPolicy {

  /**
   * Checks whether the view can be opened.
   * 
   * @return true if the view can be opened
   */
  public static boolean canViewOpen() {
    // Opens once any phenomenon has a method configuration.
    for (PhenomenonData p : SimulationData.getInstance().getPhenomenonData().values()) {
      if (p.getMethodConfigurations().size() > 0) {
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
    // DISABLED takes precedence; INCOMPLETE is reached only when the view can open.
    if (!canViewOpen()) {
      return EViewCorrectnessState.DISABLED;
    }

    return EViewCorrectnessState.INCOMPLETE;
  }

}
