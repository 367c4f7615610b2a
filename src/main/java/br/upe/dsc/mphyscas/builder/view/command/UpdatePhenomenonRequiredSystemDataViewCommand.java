package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.PhenomenaViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Defines a command for setting the definition string of one required system data entry of a
 * phenomenon in the phenomena view data.
 */
public class UpdatePhenomenonRequiredSystemDataViewCommand implements IViewCommand {

  /** The phenomena view data managed by the command. */
  private PhenomenaViewData viewData;
  
  /** The index of the phenomenon managed by the command. */
  private int phenomenonId;

  /** The index of the phenomenon data managed by the command. */
  private int index;

  /** The string representing the definition of the phenomenon data. */
  private String definition;

  /**
   * Creates a new <code>UpdatePhenomenonRequiredSystemDataViewCommand</code> instance.
   *
   * @param viewData      the phenomena view data managed by the command
   * @param phenomenonId  the index of the phenomenon managed by the command
   * @param index         the index of the phenomenon data managed by the command
   * @param definition     the string representing the definition of the phenomenon data
   */
  public UpdatePhenomenonRequiredSystemDataViewCommand(PhenomenaViewData viewData, int phenomenonId, int index, String definition) {
    this.viewData = viewData;
    this.phenomenonId = phenomenonId;
    this.index = index;
    this.definition = definition;
  }
  
  @Override
  public void execute() {
    // Arguments go in the order phenomenon id, data index, definition, unchanged and unchecked
    // here; repeated execution reapplies the same values.
    this.viewData.setRequiredDataDefinition(this.phenomenonId, this.index, this.definition);
  } 
	
}
