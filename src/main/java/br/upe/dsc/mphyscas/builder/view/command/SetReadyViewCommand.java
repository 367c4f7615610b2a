package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Defines a command for setting the ready condition of a quantity of a group task.
 *
 */
public class SetReadyViewCommand implements IViewCommand {

  /** The view data managed by the command. */
  private GroupTaskViewData viewData;
  
  /** The index of the group task managed by the command. */
  private int groupTaskId;
  
  /** The index of the phenomenon managed by the command. */
  private int phenomenonId;
  
  /** The quantity code managed by the command. */
  private int quantityCode;
  
  /** The ready condition managed by the command. */
  private boolean isReady; 
  
  /**
   * Creates a new <code>SetReadyViewCommand</code> instance.
   *
   * @param viewData      the view data managed by the command
   * @param groupTaksId   the index of the group task managed by the command
   * @param phenomenonId  the index of the phenomenon managed by the command
   * @param quantityCode  the quantity code managed by the command
   * @param isReady       the ready condition managed by the command
   */
  public SetReadyViewCommand(GroupTaskViewData viewData, int groupTaksId, int phenomenonId, int quantityCode, boolean isReady) {
    // The ids, code and flag are primitives copied at construction, so later changes to the
    // caller's variables never reach this command.
    this.viewData = viewData;
    this.groupTaskId = groupTaksId;
    this.phenomenonId = phenomenonId;
    this.quantityCode = quantityCode;
    this.isReady = isReady;
  }
  
  @Override
  public void execute() {
      // No range check on the ids or code happens here. They go in the order group task,
      // phenomenon, quantity code, then the flag, and repeating execute reapplies the same flag.
      this.viewData.setQuantityReadyCondition(this.groupTaskId, this.phenomenonId, this.quantityCode, this.isReady);
  } 
}
