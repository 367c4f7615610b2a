package br.upe.dsc.mphyscas.simulator.view.policy;

import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

public class GroupTasksViewPolicy {

  /**
   * Checks whether the view can be opened: at least one phenomenon must
   * have active quantities.
   * 
   * @return true if the view can be opened
   */
  public static boolean canViewOpen() {
    // Opens once any phenomenon has an active quantity; an empty phenomenon map keeps it closed.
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
    // DISABLED is returned when canViewOpen is false; otherwise INCOMPLETE.
    if (!canViewOpen()) {
      return EViewCorrectnessState.DISABLED;
    }
    return EViewCorrectnessState.INCOMPLETE;
  }

}
