/*
 * Decides whether a simulation may start by combining the correctness states that four view
 * policies report into a single boolean.
 */
package br.upe.dsc.mphyscas.simulator.policy;

import br.upe.dsc.mphyscas.core.view.EViewCorrectnessState;
import br.upe.dsc.mphyscas.simulator.view.policy.CouplingViewPolicy;
import br.upe.dsc.mphyscas.simulator.view.policy.GeometryViewPolicy;
import br.upe.dsc.mphyscas.simulator.view.policy.PhenomenonGeometryViewPolicy;
import br.upe.dsc.mphyscas.simulator.view.policy.QuantitiesViewPolicy;

public class SimulatorPolicy {

  public static boolean canSimulationRun() {
    // Geometry and coupling views must be CORRECT, while phenomenon-geometry and quantities views
    // also pass when INCOMPLETE; any other state in any view falls through to false.
    if (GeometryViewPolicy.isViewCorrect() == EViewCorrectnessState.CORRECT
        && (PhenomenonGeometryViewPolicy.isViewCorrect() == EViewCorrectnessState.CORRECT 
            || PhenomenonGeometryViewPolicy.isViewCorrect() == EViewCorrectnessState.INCOMPLETE)
        && (QuantitiesViewPolicy.isViewCorrect() == EViewCorrectnessState.CORRECT 
            || QuantitiesViewPolicy.isViewCorrect() == EViewCorrectnessState.INCOMPLETE)
        && CouplingViewPolicy.isViewCorrect() == EViewCorrectnessState.CORRECT)
          return true;
    return false;
  }

}
