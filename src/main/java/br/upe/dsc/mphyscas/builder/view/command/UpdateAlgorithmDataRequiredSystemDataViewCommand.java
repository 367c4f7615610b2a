package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.view.data.AlgorithmConfigurationViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Defines a command for setting the definition string of one required system data entry of an
 * algorithm data; only the setter differs from the exposed variant.
 */
public class UpdateAlgorithmDataRequiredSystemDataViewCommand implements IViewCommand {

  /** The algorithm configuration view data managed by the command. */
  private AlgorithmConfigurationViewData viewData;
  
  /** The algorithm data managed by the command. */
  private AlgorithmData algorithmData;
  
  /** The index of the algorithm data managed by the command. */
  private int index;

  /** The string representing the definition of the algorithm data. */
  private String definition;

  /**
   * Creates a new <code>UpdateAlgorithmDataRequiredSystemDataViewCommand</code> instance.
   *
   * @param viewData      the algorithm configuration view data managed by the command
   * @param algorithmData the algorithm data managed by the command
   * @param index         the index of the algorithm data managed by the command
   * @param definition     the string representing the definition of the algorithm data
   */
  public UpdateAlgorithmDataRequiredSystemDataViewCommand(AlgorithmConfigurationViewData viewData, AlgorithmData algorithmData, int index, String definition) {
    this.viewData = viewData;
    this.algorithmData = algorithmData;
    this.index = index;
    this.definition = definition;
  }
  
  @Override
  public void execute() {
    // The algorithm data reference, index and definition go through unchanged, with no bounds or
    // null check here; repeating execute applies the same values again.
    this.viewData.setRequiredDataDefinition(this.algorithmData, this.index, this.definition);
  } 
	
}
