package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupsViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Defines a command for setting the definition string of one required system data entry of a group
 * in the groups view data.
 */
public class UpdateGroupRequiredSystemDataViewCommand implements IViewCommand {

  /** The groups view data managed by the command. */
  private GroupsViewData viewData;
  
  /** The index of the group managed by the command. */
  private int groupId;
  
  /** The index of the group data managed by the command. */
  private int index;

  /** The string representing the definition of the group data. */
  private String definition;

  /**
   * Creates a new <code>UpdateGroupRequiredSystemDataViewCommand</code> instance.
   *
   * @param viewData   the groups view data managed by the command
   * @param groupId    the index of the group managed by the command
   * @param index        the index of the group data managed by the command
   * @param definition   the string representing the definition of the group data
   */
  public UpdateGroupRequiredSystemDataViewCommand(GroupsViewData viewData, int groupId, int index, String definition) {
    this.viewData = viewData;
    this.groupId = groupId;
    this.index = index;
    this.definition = definition;
  }
  
  @Override
  public void execute() {
    // Group id, index and definition go through unchanged with no range or null check here;
    // executing again reapplies the same values.
    this.viewData.setRequiredDataDefinition(this.groupId, this.index, this.definition);
  } 
	
}
