/*
 * Keeps the global-states view in step with the builder data. The constructor registers a listener
 * that refills the list whenever blocks, global states or groups change, and liberateResources
 * removes it again. fillView lists each state as a name-and-code string and clears the details
 * pane. fillGlobalStateDetails gathers, for one state, its contributing phenomena, the group that
 * holds it, that group's block, and the assembler and solver tasks that use it. setView must run
 * before any fill call or listener event, since all of them write to the view.
 */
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
import br.upe.dsc.mphyscas.core.group.task.SolverTask;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.view.GlobalStatesView;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.ui.part.ViewPart;

public class GlobalStatesViewController implements IController {

  private GlobalStatesView view;

  private IBuilderDataListener controllerListener;

  public GlobalStatesViewController(MainController mainController) {
    mainController.putController("MPhyScaS.simulator.view.globalStates", this);

    // Only three handlers are overridden. All three end in fillView, which also erases the details
    // pane, so a detail shown for a state that just changed or vanished is not left on screen.
    this.controllerListener = new BuilderDataAdapter() {

      @Override
      public void handleBlocksChanged() {
        GlobalStatesViewController.this.fillView();
      }

      @Override
      public void handleGlobalStatesChanged() {
        GlobalStatesViewController.this.fillView();
      }

      @Override
      public void handleGroupsChanged() {
        GlobalStatesViewController.this.fillView();
      }
    };

    BuilderData.getInstance().getListenerSupport().registerListener(
        this.controllerListener);
  }

  /**
   * Fills the GlobalStateDetails tab
   * 
   * @param id
   *          the id of the global state
   */
  public void fillGlobalStateDetails(int id) {
    State globalState = BuilderData.getInstance().getGlobalState(id);

    List<String> contributingPhenomena = new LinkedList<String>();
    // Only the keys of the contributing-phenomena map are read; each one becomes the complete name
    // of its phenomenon configuration.
    for (PhenomenonData phenData : globalState.getContributingPhenomena().keySet()) {
      contributingPhenomena.add(phenData.getPhenomenonConfiguration().getCompleteName());
    }

    // The group that holds the state, as View Groups lists it. If none does, it stays null and is
    // shown as "none".
    Group ownerGroup = null;
    for (Group group : BuilderData.getInstance().getGroups()) {
      // getGlobalStates is searched by value, and the first group in iteration order that holds
      // the state wins.
      if (group.getGlobalStates().containsValue(globalState)) {
        ownerGroup = group;
        break;
      }
    }

    Block ownerBlock = null;

    // The search depends on the group found above, and the first block listing that group wins.
    // When no group was found, the search looks for null.
    for (Block block : BuilderData.getInstance().getBlocks()) {
      if (block.getGroups().contains(ownerGroup)) {
        ownerBlock = block;
        break;
      }
    }

    List<String> groupTasks = new LinkedList<String>();
    for (IGroupTask iGroupTask : BuilderData.getInstance().getGroupTasks()) {

      // Every group task here must be a GroupTask, or this cast throws ClassCastException. Tasks
      // that are neither assemblers nor solvers are skipped.
      GroupTask groupTask = (GroupTask) iGroupTask;
      if (groupTask instanceof AssemblerTask) {
        AssemblerTask assemblerTask = (AssemblerTask) groupTask;
        if (assemblerTask.getAssembledState().equals(globalState)) {
          groupTasks.add(Util.createStringFromNameAndCode(assemblerTask.getId(),
              assemblerTask.getName()));
        }
      } else if (groupTask instanceof SolverTask) {
        SolverTask solverTask = (SolverTask) groupTask;
        // The three state slots are checked in order with else-if, so a solver that uses this
        // state in several slots is still listed only once.
        if (solverTask.getState1().equals(globalState)) {
          groupTasks.add(Util.createStringFromNameAndCode(solverTask.getId(),
              solverTask.getName()));
        } else if (solverTask.getState2().equals(globalState)) {
          groupTasks.add(Util.createStringFromNameAndCode(solverTask.getId(),
              solverTask.getName()));
        } else if (solverTask.getState3().equals(globalState)) {
          groupTasks.add(Util.createStringFromNameAndCode(solverTask.getId(),
              solverTask.getName()));
        }
      }
    }

    String stateId = Integer.toString(globalState.getId());
    String stateName = globalState.getName();
    String stateDescription = globalState.getDescription();
    // A type "A" with subtype "B" is shown as "A (B)".
    String stateType = globalState.getType() + " ("
        + globalState.getSubType() + ")";
    // These stay "none" when the searches above found no owner.
    String ownerGroupName = "none";
    String ownerBlockName = "none";
    if (ownerGroup != null) {
      ownerGroupName = Util.createStringFromNameAndCode(ownerGroup
          .getId(), ownerGroup.getName());
    }
    if (ownerBlock != null) {
      ownerBlockName = Util.createStringFromNameAndCode(ownerBlock.getId(),
          ownerBlock.getName());
    }

    this.view.fillGlobalStateDetails(stateId, stateName, stateDescription,
        stateType, contributingPhenomena, ownerGroupName, ownerBlockName,
        groupTasks);
  }

  /**
   * Fills the list of global states and clears the global state details.
   */
  public void fillView() {
    List<String> globalStatesList = new LinkedList<String>();

    // A builder without a global-states collection yields an empty list rather than a
    // NullPointerException.
    if (BuilderData.getInstance().getGlobalStates() != null) {
      for (State globalState : BuilderData.getInstance().getGlobalStates()) {
        globalStatesList.add(Util.createStringFromNameAndCode(globalState.getId(),
            globalState.getName()));
      }
    }

    this.view.fillGlobalStatesList(globalStatesList);
    this.view.eraseGlobalStateDetails();
  }

  /**
   * Set the view.
   * 
   * @param view
   *          the new view
   */
  public void setView(ViewPart view) {
    // Any other ViewPart subclass passed here fails with ClassCastException.
    this.view = (GlobalStatesView) view;
  }

  /**
   * Verify the correctness of the Global State view data.
   */
  public void verifyViewDataCorrectness() {
    // do nothing
  }

  public void liberateResources() {
    BuilderData.getInstance().getListenerSupport().removeListener(
        this.controllerListener);
  }

  @Override
  public void resetView() {
    this.view.setState(EViewState.RESETED);
  }

  @Override
  public void saveData() {
    // There is no changes in saved data in this view
  }

  @Override
  public void cancelData() {
    // There is no changes in saved data in this view
  }

  @Override
  public ViewPart getView() {
    return this.view;
  }

  @Override
  public boolean closeView() {
    // This view holds no unsaved edits, so closing it never prompts the user and always succeeds.
    this.getView().getViewSite().getPage().hideView(this.getView());
    return true;
  }
}
