/*
 * Shows the local states held in BuilderData and the details of one chosen state. fillView lists
 * every local state as a name-and-code string and clears the detail fields, and
 * fillLocalStateDetails gathers a state's contributing phenomena, owning group and block, and the
 * group tasks that use it, then passes them all to the view. setView must run before either fill
 * method, since both write to the view. No data listener is registered, so the list changes only
 * when fillView is called, and liberateResources has nothing to release.
 */
package br.upe.dsc.mphyscas.simulator.controller;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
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
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.view.LocalStatesView;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.ui.part.ViewPart;

/**
 * This class represents the controller for LocalStatesView view and controller
 * responsible for showing the local states view and providing the responsible
 * services.
 * 
 * 
 */
public class LocalStatesViewController implements IController {

  /**
   * The Local States View.
   */
  private LocalStatesView view;

  /**
   * Constructor. Register controller in MainController.
   */
  public LocalStatesViewController(MainController mainController) {
    // MainController keeps this controller under this key.
    mainController.putController("MPhyScaS.simulator.view.localStates", this);
  }

  /**
   * Get data of the selected local state and fill the various fields in the
   * screen.
   * 
   * @param id
   *          id of local state to detail
   */
  public void fillLocalStateDetails(int id) {
    // The id must name an existing local state, since its fields are read below without a check.
    State localState = BuilderData.getInstance().getLocalState(id);

    List<String> contributingPhenomena = new LinkedList<String>();
    // Only the keys of the contributing-phenomena map are used, so the list follows that map's
    // iteration order.
    for (PhenomenonData phenomenonData : localState
        .getContributingPhenomena().keySet()) {
      contributingPhenomena.add(phenomenonData.getPhenomenonConfiguration()
          .getCompleteName());
    }

    // Block OWNER
    Block blockOwner = null;
    // The owning block is the first block whose groups contain the state's owner group; if no
    // block matches, blockOwner stays null and "none" is shown.
    for (Block block : BuilderData.getInstance().getBlocks()) {
      if (block.getGroups().contains(localState.getOwner())) {
        blockOwner = block;
        break;
      }
    }

    List<String> groupTasks = new LinkedList<String>();
    for (IGroupTask iGroupTask : BuilderData.getInstance().getGroupTasks()) {
      // Every group task must be a GroupTask for this cast to succeed.
      GroupTask groupTask = (GroupTask) iGroupTask;
      // Only assembler and solver tasks refer to states here; any other task kind is never listed.
      if (groupTask instanceof AssemblerTask) {
        AssemblerTask assemblerTask = (AssemblerTask) groupTask;
        if (assemblerTask.getAssembledState().equals(localState))
          groupTasks.add(Util.createStringFromNameAndCode(assemblerTask.getId(), assemblerTask.getName()));
      }
      else if (groupTask instanceof SolverTask) {
        SolverTask solverTask = (SolverTask) groupTask;
        // The else-if chain lists a solver once even when it uses this state in several slots; for
        // example, a solver whose state1 and state3 are both this state is added once, by the
        // state1 branch.
        if (solverTask.getState1().equals(localState))
          groupTasks.add(Util.createStringFromNameAndCode(solverTask.getId(), solverTask.getName()));
        else if (solverTask.getState2().equals(localState))
          groupTasks.add(Util.createStringFromNameAndCode(solverTask.getId(), solverTask.getName()));
        else if (solverTask.getState3().equals(localState))
          groupTasks.add(Util.createStringFromNameAndCode(solverTask.getId(), solverTask.getName()));
      }
    }

    String stateId = Integer.toString(localState.getId());
    String stateName = localState.getName();
    String stateDescription = localState.getDescription();
    String stateType = localState.getType().toString();
    // The owner group is read without a check, so every local state must have one.
    String groupOwner = Util.createStringFromNameAndCode(localState.getOwner()
        .getId(), localState.getOwner().getName());

    String blockO = "none";
    if (blockOwner != null)
      blockO = Util.createStringFromNameAndCode(blockOwner.getId(),
          blockOwner.getName());

    view.fillLocalStateDetails(stateId, stateName, stateDescription, stateType,
        contributingPhenomena, groupOwner, blockO, groupTasks);
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#liberateResources()
   */
  public void liberateResources() {
    // Nothing to be done
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#fillView()
   */
  public void fillView() {
    List<String> localStatesList = new LinkedList<String>();

    // A null local-state list leaves the view's list empty.
    if (BuilderData.getInstance().getLocalStates() != null) {
      for (State localState : BuilderData.getInstance().getLocalStates()) {
        localStatesList.add(Util.createStringFromNameAndCode(localState
            .getId(), localState.getName()));
      }
    }

    view.fillLocalStatesList(localStatesList);
    // Details are cleared after the list is refilled, so no stale details of an earlier selection
    // stay on screen.
    view.eraseLocalStateDetails();
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#setView(org.eclipse.ui.part.ViewPart)
   */
  public void setView(ViewPart view) {
    this.view = (LocalStatesView) view;
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#resetView()
   */
  public void resetView() {
    this.view.setState(EViewState.RESETED);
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
    // The view is hidden through its workbench page, and the method returns true.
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
