package br.upe.dsc.mphyscas.simulator.view.policy;

import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;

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

    // Every coupling slot of every active quantity must name a phenomenon.
    for (PhenomenonData p : SimulationData.getInstance().getPhenomenonData().values()) {
      for (QuantityConfiguration q : p.getActiveQuantities()) {
        if (q.getCouplingRelation().contains(null)) {
          return EViewCorrectnessState.INCOMPLETE;
        }
      }
    }

    return EViewCorrectnessState.CORRECT;
  }

}
