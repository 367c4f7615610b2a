package br.upe.dsc.mphyscas.simulator.view.policy;

import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

public class CouplingViewPolicy {

  /**
   * Checks whether the view can be opened: at least one phenomenon must
   * have active quantities.
   * 
   * @return true if the view can be opened
   */
  public static boolean canViewOpen() {
    // Returns on the first phenomenon with any active quantity; with no phenomena at all the view
    // stays closed.
    for (PhenomenonData p : SimulationData.getInstance().getPhenomenonData().values()) {
      if (p.getActiveQuantities().size() > 0) {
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
    // Checked first so an unopenable view reports DISABLED rather than CORRECT.
    if (!canViewOpen()) {
      return EViewCorrectnessState.DISABLED;
    }

    for (PhenomenonData p : SimulationData.getInstance().getPhenomenonData().values()) {

    }

    return EViewCorrectnessState.CORRECT;
  }

}
