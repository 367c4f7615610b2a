package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.GroupTaskViewData;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Defines a command for setting the solver of a group task. Executing it has no effect.
 *
 */
public class SetSolverOfGroupTaskViewCommand implements IViewCommand {

  /** The view data managed by the command. */
  private GroupTaskViewData viewData;
  
  /** The index of the block managed by the command. */
  private int blockId;
  
  /** The index of the group managed by the command. */
  private int groupId;
  
  /** The quantity task id managed by the command. */
  private int quantityTaskId;
  
  /** The group task id managed by the command. */
  private int groupTaskId;
  
  /** The solver managed by the command. */
  private Method solver; 
  
  /**
   * Creates a new <code>SetSolverOfGroupTaskViewCommand</code> instance.
   *
   * @param viewData  The view data managed by the command
   * @param blockId   The index of the block managed by the command
   * @param groupId   The index of the group managed by the command
   * @param quantityTaskId   The quantity task id managed by the command
   * @param groupTaskId      The group task id managed by the command
   * @param solver    The solver managed by the command
   */
  public SetSolverOfGroupTaskViewCommand(GroupTaskViewData viewData, int blockId, int groupId, int quantityTaskId, int groupTaskId, Method solver) {
    // All six values are stored as given, with no null or range checks. The view data and solver
    // fields hold the caller's references rather than copies, while the four ids are copied
    // primitives.
    this.viewData = viewData;
    this.blockId = blockId;
    this.groupId = groupId;
    this.quantityTaskId = quantityTaskId;
    this.groupTaskId = groupTaskId;
    this.solver = solver;
  }
  
  @Override
  public void execute() {
  } 
}
