package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Defines a command for updating the definition, value or power of a quantity of a group task.
 *
 */
public class UpdateDataViewCommand implements IViewCommand {

  /** The view data managed by the command. */
  private GroupTaskViewData viewData;
  
  /** The index of the group task managed by the command. */
  private int groupTaskId;
  
  /** The index of the phenomenon managed by the command. */
  private int phenomenonId;
  
  /** The quantity code managed by the command. */
  private int quantityCode;
  
  /** The name of the parameter to update: "definition", "value" or "power". */
  private String parameter;
  
  /** The quantity's definition managed by the command. */
  private String definition;
  
  /** The new value of the parameter managed by the command. */
  private String newValue;

  /**
   * Creates a new <code>UpdateDataViewCommand</code> instance.
   *
   * @param viewData    the view data managed by the command
   * @param groupTaskId the index of the group task managed by the command
   * @param phenomenonId the index of the phenomenon managed by the command
   * @param quantityCode     the quantity code managed by the command
   * @param parameter   the name of the parameter to update
   * @param definition   the quantity's definition managed by the command
   * @param newValue     the new value of the parameter managed by the command
   */
  public UpdateDataViewCommand(GroupTaskViewData viewData, int groupTaskId, int phenomenonId, int quantityCode, String parameter, String definition, String newValue) {
    this.viewData = viewData;
    this.groupTaskId = groupTaskId;
    this.phenomenonId = phenomenonId;
    this.quantityCode = quantityCode;
    this.parameter = parameter;
    this.definition = definition;
    this.newValue = newValue;
  }
  
  @Override
  public void execute() {
	  
	// Matching is exact and case-sensitive, so any other name, such as "Value", changes nothing,
	// and a null parameter throws NullPointerException here.
	if(parameter.equals("definition")){
	  // The definition branch passes newValue as text, unparsed, together with the stored
	  // definition.
	  this.viewData.setDefinition(this.groupTaskId, this.phenomenonId, this.quantityCode, this.definition, this.newValue);
	} else if (parameter.equals("value") ){
	  // Parsing happens at execution, not construction, so malformed text throws
	  // NumberFormatException before the view data is touched; "1e3" gives 1000.0 and surrounding
	  // whitespace is accepted.
	  double new_value = Double.parseDouble(this.newValue);
	  this.viewData.setValue(this.groupTaskId, this.phenomenonId, this.quantityCode, this.definition, new_value);
	} else if (parameter.equals("power") ){
	  // Integer.parseInt rejects decimals and whitespace, so "2.0" or " 2" throws
	  // NumberFormatException, while "+2" gives 2.
	  int new_value = Integer.parseInt(this.newValue);
	  this.viewData.setPower(this.groupTaskId, this.phenomenonId, this.quantityCode, this.definition, new_value);
	}
  } 
}
