package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Defines a command for updating either the execution code or the execution code definition of a
 * quantity of a group task, chosen by the parameter name.
 */
public class UpdateGroupTaskQuantityViewCommand implements IViewCommand {

  /** The view data managed by the command. */
  private GroupTaskViewData viewData;
  
  /** The group task index managed by the command. */
  private int groupTaskId;
  
  /** The phenomenon index managed by the command. */
  private int phenomenonId;
  
  /** The quantity code managed by the command. */
  private int quantityCode;
  
  /** The parameter of the quantity data managed by the command. */
  private String parameter;
  
  /** The new value of the quantity's parameter managed by the command. */
  private String value;

  /**
   * Creates a new <code>UpdateGroupTaskQuantityViewCommand</code> instance.
   *
   * @param viewData    the view data managed by the command
   * @param groupTaskId the index of the group task managed by the command
   * @param phenomenonId the index of the phenomenon managed by the command
   * @param quantityCode the code of the quantity managed by the command
   * @param parameter    the parameter of the quantity data managed by the command
   * @param value        the new value of the quantity's parameter managed by the command
   */
  public UpdateGroupTaskQuantityViewCommand(GroupTaskViewData viewData, int groupTaskId, int phenomenonId, int quantityCode, String parameter, String value) {
    this.viewData = viewData;
    this.groupTaskId = groupTaskId;
    this.phenomenonId = phenomenonId;
    this.quantityCode = quantityCode;
    this.parameter = parameter;
    this.value = value;
  }
  
  @Override
  public void execute() {
	// Names are matched exactly and case-sensitively, so any other name changes nothing, and a
	// null parameter throws NullPointerException.
	if(this.parameter.equals("executionCode")){
		// The value is parsed only when executed, so text such as "3.5" or " 3" throws
		// NumberFormatException here and no view data changes.
		this.viewData.setQuantityExecutionCode(this.groupTaskId, this.phenomenonId, this.quantityCode, Integer.parseInt(this.value));
		
	}else if(this.parameter.equals("definition")){
		// Here the value text goes through unparsed as the definition.
		this.viewData.setQuantityExecutionCodeDefinition(this.groupTaskId, this.phenomenonId, this.quantityCode, this.value);
	}
  } 
	
}
