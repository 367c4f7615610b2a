package br.upe.dsc.mphyscas.simulator.controller;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.core.block.Block;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.group.task.QuantityTask;
import br.upe.dsc.mphyscas.core.method.Method;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.view.GroupsView;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.ui.part.ViewPart;

/**
 * This class represents the controller for GroupsView and controller responsible
 * for showing the group view and providing the responsible services
 * 
 * 
 */
public class GroupsViewController implements IController {

  /**
   * The Group View.
   */
  private GroupsView view;

  /**
   * The listener for changes in the data model.
   */
  private IBuilderDataListener controllerListener;

  /**
   * Constructor. Register controller in MainController and refill the view
   * whenever global states, blocks or groups change.
   */
  public GroupsViewController(MainController mainController) {
    // This registers the controller under the id that MainController lookups use for the groups
    // view.
    mainController.putController("MPhyScaS.simulator.view.groups", this);

    // The group list and group details depend on global states, blocks and groups, so a change to
    // any of them rebuilds the list.
    controllerListener = new BuilderDataAdapter() {

      @Override
      public void handleGlobalStatesChanged() {
        fillView();
      }

      @Override
      public void handleBlocksChanged() {
        fillView();
      }

      @Override
      public void handleGroupsChanged() {
        fillView();
      }

    };

    BuilderData.getInstance().getListenerSupport().registerListener(
        controllerListener);
  }

  /**
   * Get data of the selected group (phenomena, states, owner block and
   * methods) and fill the detail fields in the screen.
   * 
   * @param groupId
   *          id of the group to detail
   */
  public void fillGroupDetails(int groupId) {
    // The id must name an existing group.
    Group group = BuilderData.getInstance().getGroup(groupId);

    List<String> groupsPhenomena = new LinkedList<String>();
    // Phenomena are listed by their configuration's complete name, not by the PhenomenonData
    // object.
    for (PhenomenonData phenomenonData : group.getPhenomena()) {
      groupsPhenomena.add(phenomenonData.getPhenomenonConfiguration()
          .getCompleteName());
    }

    List<String> groupsGlobalStates = new LinkedList<String>();
    for (State globalState : group.getGlobalStates().values()) {
      groupsGlobalStates.add(globalState.getName());
    }

    List<String> groupsLocalStates = new LinkedList<String>();
    for (State localState : group.getLocalStates().values()) {
      groupsLocalStates.add(localState.getName());
    }

    List<String> groupQuantityTasks = new LinkedList<String>();
    for (QuantityTask quantityTask : BuilderData.getInstance().getQuantityTasks()) {
      if (quantityTask.getGroupId() != null && quantityTask.getGroupId() == group.getId()) {
        groupQuantityTasks.add(quantityTask.getName());
      }
    }

    // The text stays "" when no block contains the group; otherwise it is the first matching
    // block's name.
    String groupBlock = "";
    for (Block block : BuilderData.getInstance().getBlocks()) {
      if (block.getGroups().contains(group)) {
        groupBlock = block.getName();
        break;
      }
    }

    List<String> groupMethods = new LinkedList<String>();
    for (Method method : group.getMethods()) {
      groupMethods.add(method.getName());
    }

    view.fillGroupDetails(Integer.toString(group.getId()), group.getName(),
        group.getDescription(), group.getVectorType(), group.getMatrixType(),
        groupsPhenomena, groupsGlobalStates, groupsLocalStates, groupQuantityTasks, groupBlock,
        groupMethods);
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#fillView()
   */
  public void fillView() {
    List<String> groupsList = new LinkedList<String>();

    // A null group collection leaves the list empty instead of failing.
    if (BuilderData.getInstance().getGroups() != null) {
      for (Group group : BuilderData.getInstance().getGroups())
        groupsList.add(Util.createStringFromNameAndCode(group.getId(), group
            .getName()));
    }

    view.fillGroupsList(groupsList);
    // Details are cleared because the selection may refer to a group that has changed or been
    // removed.
    view.eraseGroupDetails();
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#setView(org.eclipse.ui.part.ViewPart)
   */
  public void setView(ViewPart view) {
    this.view = (GroupsView) view;
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#resetView()
   */
  public void resetView() {
    view.setState(EViewState.RESETED);
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#liberateResources()
   */
  public void liberateResources() {
    BuilderData.getInstance().getListenerSupport().removeListener(
        controllerListener);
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
