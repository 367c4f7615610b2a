package br.upe.dsc.mphyscas.simulator.view.policy;

import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

public class PhenomenonGeometryViewPolicy {

  /**
   * Checks whether the view can be opened: the geometry must be correct.
   * 
   * @return true if the view can be opened
   */
  public static boolean canViewOpen() {
    // Opening depends solely on the geometry check, so a wrong geometry disables this view.
    return (SimulationData.getInstance().getGeometry().isGeometryCorrect()) ? true : false;
  }

  /**
   * Evaluates the correctness state of the view.
   * 
   * @return the correctness state of the view
   */
  public static EViewCorrectnessState isViewCorrect() {
    int passed = 0;
    // Checked before counting so a wrong geometry reports DISABLED, not ERROR.
    if (!PhenomenonGeometryViewPolicy.canViewOpen()) {
      return EViewCorrectnessState.DISABLED;
    }

    // A phenomenon passes once it is related to some geometric entity.
    for (PhenomenonData p : SimulationData.getInstance().getPhenomenonData().values()) {
      if (p.hasGeomEntity()) {
        passed++;
      }
    }

    // Equal to the phenomenon count gives CORRECT, zero gives ERROR; with no phenomena, 0 == 0
    // gives CORRECT.
    if (passed == SimulationData.getInstance().getPhenomenonData().size()) {
      return EViewCorrectnessState.CORRECT;
    } else if (passed == 0) {
      return EViewCorrectnessState.ERROR;
    } else {
      return EViewCorrectnessState.INCOMPLETE;
    }
  }

}
