package br.upe.dsc.mphyscas.simulator.controller;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.group.task.AssemblerTask;
import br.upe.dsc.mphyscas.core.group.task.GroupTask;
import br.upe.dsc.mphyscas.core.group.task.IGroupTask;
import br.upe.dsc.mphyscas.core.group.task.QuantityTask;
import br.upe.dsc.mphyscas.core.group.task.SolverTask;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;
import br.upe.dsc.mphyscas.simulator.view.GroupTasksView;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.ui.part.ViewPart;

/**
 * This class represents the controller for GroupTasksView and controller
 * responsible for showing the group tasks view and providing the responsible
 * services
 * 
 * 
 */
public class GroupTasksViewController implements IController {

  /**
   * The Group Tasks View.
   */
  private GroupTasksView view;

  /**
   * The listener for changes in the data model.
   */
  private IBuilderDataListener controllerListener;

  /**
   * Constructor. Register controller in MainController and refill the view
   * whenever blocks, groups or phenomena change.
   */
  public GroupTasksViewController(MainController mainContoller) {
    // The key is the id under which MainController stores this controller, so it has to match
    // whatever later looks the controller up.
    mainContoller.putController("MPhyScaS.simulator.view.groupTasks", this);

    // Block, group or phenomenon changes can add, remove or rename group tasks, so each one
    // rebuilds the whole list.
    controllerListener = new BuilderDataAdapter() {

      @Override
      public void handleBlocksChanged() {
        fillView();
      }

      @Override
      public void handleGroupsChanged() {
        fillView();
      }

      @Override
      public void handlePhenomenaChanged() {
        fillView();
      }

    };

    // The listener is kept in a field so that liberateResources can unregister it from
    // BuilderData.
    BuilderData.getInstance().getListenerSupport()
        .registerListener(controllerListener);
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#liberateResources()
   */
  public void liberateResources() {
    BuilderData.getInstance().getListenerSupport()
        .removeListener(controllerListener);
  }

  /**
   * Collect the details of the selected group task.
   * 
   * @param groupTaskId
   *          Id of Task to detail.
   */
  public void fillDetails(int groupTaskId) {

    // Only AssemblerTask and SolverTask have details; any other IGroupTask leaves them as they were.
    IGroupTask iTask = BuilderData.getInstance().getGroupTask(groupTaskId);

    if (iTask instanceof AssemblerTask) {
      AssemblerTask assembler = (AssemblerTask) iTask;

      // Each phenomenon is mapped to its currently active quantities.
      HashMap<PhenomenonData, Collection<QuantityConfiguration>> activeQuantities = new HashMap<PhenomenonData, Collection<QuantityConfiguration>>(
          0);

      for (PhenomenonData phenomenonData : SimulationData.getInstance()
          .getPhenomenonData().values()) {
        activeQuantities.put(phenomenonData, phenomenonData
            .getActiveQuantities());
      }

      // QuantityTask OWNER
      QuantityTask quantityTask2 = null;
      // The owner is the first quantity task whose task list contains this task; if none does,
      // quantityTask2 stays null.
      for (QuantityTask quantityTask : BuilderData.getInstance()
          .getQuantityTasks()) {
        if (quantityTask.getListGroupTask().contains(iTask)) {
          quantityTask2 = quantityTask;
          break;
        }
      }

      // Group OWNER
      Group groupOwner = null;
      // The owning group is the first group whose tasks contain this task.
      for (Group group : BuilderData.getInstance().getGroups()) {
        if (group.getGroupTasks().containsValue(iTask)) {
          groupOwner = group;
          break;
        }
      }

      // Block OWNER
      Block blockOwner = null;
      // The owning block is the first block whose group list contains groupOwner.
      for (Block block : BuilderData.getInstance().getBlocks()) {
        if (block.getGroups().contains(groupOwner)) {
          blockOwner = block;
          break;
        }
      }

      String code = Integer.toString(assembler.getId());
      String name = assembler.getName();
      String description = assembler.getDescription();

      String assembledState = Util.createStringFromNameAndCode(assembler
          .getAssembledState().getId(), assembler.getAssembledState().getName());

      String quantityOwner = Util.createStringFromNameAndCode(quantityTask2
          .getId(), quantityTask2.getName());

      String groupO = Util.createStringFromNameAndCode(groupOwner.getId(),
          groupOwner.getName());

      String blockO = "none";
      if (blockOwner != null)
        blockO = Util.createStringFromNameAndCode(blockOwner.getId(),
            blockOwner.getName());

      view.fillDetails("Assembler", code, name, description, "", assembler.getUsedQuantities(),
          activeQuantities, assembledState, "", "", "", quantityOwner, groupO, blockO);
    }
    // a plain GroupTask (as the builder creates) fills no details
    else if (iTask instanceof SolverTask) {
      SolverTask solver = (SolverTask) iTask;

      // QuantityTask OWNER
      QuantityTask quantityTask2 = null;
      // The owner is found the same way as in the assembler branch, by the first quantity task
      // that lists this task.
      for (QuantityTask quantityTask : BuilderData.getInstance()
          .getQuantityTasks()) {
        if (quantityTask.getListGroupTask().contains(iTask)) {
          quantityTask2 = quantityTask;
          break;
        }
      }

      // Group OWNER
      Group groupOwner = null;
      // The owning group is the first group whose tasks contain this task.
      for (Group group : BuilderData.getInstance().getGroups()) {
        if (group.getGroupTasks().containsValue(iTask)) {
          groupOwner = group;
          break;
        }
      }

      // Block OWNER
      Block blockOwner = null;
      for (Block block : BuilderData.getInstance().getBlocks()) {
        if (block.getGroups().contains(groupOwner)) {
          blockOwner = block;
          break;
        }
      }

      String code = Integer.toString(solver.getId());
      String description = solver.getDescription();

      // The three solver states are shown in slot order, 1 to 3.
      String state1 = Util.createStringFromNameAndCode(
          solver.getState1().getId(), solver.getState1().getName());

      String state2 = Util.createStringFromNameAndCode(
          solver.getState2().getId(), solver.getState2().getName());

      String state3 = Util.createStringFromNameAndCode(
          solver.getState3().getId(), solver.getState3().getName());

      String solverC = Util.createStringFromNameAndCode(solver.getSolver()
          .getCode(), solver.getSolver().getName());

      String quantityOwner = Util.createStringFromNameAndCode(quantityTask2
          .getId(), quantityTask2.getName());

      String groupO = Util.createStringFromNameAndCode(groupOwner.getId(),
          groupOwner.getName());

      String blockO = "none";
      if (blockOwner != null)
        blockO = Util.createStringFromNameAndCode(blockOwner.getId(),
            blockOwner.getName());

      view.fillDetails("Solver", code, solver.getName(), description, "", null, null, state1,
          state2, state3, solverC, quantityOwner, groupO, blockO);
    }
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#fillView()
   */
  public void fillView() {
    List<String> tasks = new LinkedList<String>();
    // Every entry in getGroupTasks() must be a GroupTask, or the cast throws ClassCastException.
    for (IGroupTask iTask : BuilderData.getInstance().getGroupTasks()) {
      GroupTask aTask = (GroupTask) iTask;

      String name = Util.createStringFromNameAndCode(aTask.getId(), aTask
          .getName());
      tasks.add(name);
    }

    view.fillTasksList(tasks);
    // The details are cleared after every refill, because the previously selected task may no
    // longer exist or may now sit at a different position.
    view.eraseTasksDetails();

  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#setView(org.eclipse.ui.part.ViewPart)
   */
  public void setView(ViewPart view) {
    this.view = (GroupTasksView) view;
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#resetView()
   */
  public void resetView() {
    view.setState(EViewState.RESETED);

  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#verifyViewDataCorrectness()
   */
  public void verifyViewDataCorrectness() {
    // Nothing to be done
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#getView()
   */
  public ViewPart getView() {
    return this.view;
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#closeView()
   */
  public boolean closeView() {
    // This requires setView to have been called and the view to be open, and it always reports
    // success.
    this.getView().getViewSite().getPage().hideView(this.getView());
    return true;
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#cancelData()
   */
  public void cancelData() {
    // Nothing to be done
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#saveData()
   */
  public void saveData() {
    // Nothing to be done
  }
}
