package br.upe.dsc.mphyscas.simulator.view.policy;

import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;

public class GeometryViewPolicy {

  /**
   * Checks whether the view can be opened.
   * 
   * @return true if the view can be opened
   */
  public static boolean canViewOpen() {
    // Opening never depends on the geometry; only the correctness state does.
    return true;
  }

  /**
   * Evaluates the correctness state of the view.
   * 
   * @return the correctness state of the view
   */
  public static EViewCorrectnessState isViewCorrect() {
    // A geometry that fails its own check reports ERROR, never INCOMPLETE or DISABLED.
    if (SimulationData.getInstance().getGeometry().isGeometryCorrect()) {
      return EViewCorrectnessState.CORRECT;
    }

    return EViewCorrectnessState.ERROR;
  }

}
