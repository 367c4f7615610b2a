package br.upe.dsc.mphyscas.simulator.controller;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.data.BuilderDataAdapter;
import br.upe.dsc.mphyscas.builder.data.IBuilderDataListener;
import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.fileManagement.KernelAlgorithmReader;
import br.upe.dsc.mphyscas.core.kernel.Kernel;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.view.KernelView;

import java.util.List;

import org.eclipse.ui.part.ViewPart;

/**
 * This class represents the controller for KernelView and controller
 * responsible for showing the kernel view and providing the responsible
 * services.
 * 
 * 
 */
public class KernelViewController implements IController {

  /**
   * The Kernel View.
   */
  private KernelView view;

  /**
   * The listener for changes in the data model.
   */
  private IBuilderDataListener controllerListener;

  /**
   * Constructor. Register controller in the main controller and refill the
   * view whenever the kernel or the blocks change.
   * 
   * @param mainController
   *          Main Controller.
   */
  public KernelViewController(MainController mainController) {
    // This registers the controller under the id that MainController lookups use for the kernel
    // view.
    mainController.putController("MPhyScaS.simulator.view.kernel", this);

    // Block changes are watched along with kernel changes because the algorithm tree labels tasks
    // with block codes.
    controllerListener = new BuilderDataAdapter() {

      @Override
      public void handleKernelChanged() {
        fillView();
      }

      @Override
      public void handleBlocksChanged() {
        fillView();
      }

    };

    BuilderData.getInstance().getListenerSupport().registerListener(
        controllerListener);
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#liberateResources()
   */
  public void liberateResources() {
    BuilderData.getInstance().getListenerSupport().removeListener(
        controllerListener);
  }

  /**
   * Fill code and name associated with the kernel.
   */
  public void fillKernelDetails() {
    Kernel kernel = BuilderData.getInstance().getKernelData().getKernel();

    String kernelCode = Integer.toString(kernel.getCode());
    String kernelName = kernel.getName();

    view.fillKernelDetails(kernelCode, kernelName);
  }

  /**
   * Read the kernel algorithm from the kernel description file in the
   * temporary directory and fill the algorithm tree.
   */
  public void fillKernelDescription() {
    // The description is always read from kernel0_desc.xml in the temporary directory, so that
    // file must be written before the view is filled.
    String file = Util.getStringFromXML(Util.getTmpPath()
        + "kernel0_desc.xml");
    KernelAlgorithmReader reader = new KernelAlgorithmReader();
    try {
      reader.readKernelAlgorithm(file);
    }
    catch (Exception e) {
      // On any failure the simulation structure is closed before the error dialog appears.
      // AssertExceptions are shown as they are, and any other exception is wrapped with the file
      // name.
      SimulationData.getInstance().closeSructure();
      if (e instanceof AssertException) {
        Assert.showExceptionDlg((AssertException) e);
      }
      else {
        Assert.showExceptionDlg(new AssertException(
            "an error occurred while trying to load kernel algorithm from the file "
                + file, e.getMessage()));
      }
    }
    // This runs even after a read failure, so the tree and the kernel resume get whatever the
    // reader collected up to that point.
    List<KernelTask> kernelTasks = reader.getKernelTasks();

    // The block tasks the reader found are stored as the kernel resume in BuilderData, not just
    // shown in the view.
    BuilderData.getInstance().getKernelData().setKernelResume(
        reader.getBlockTasks());

    view.fillKernelAlgorithmTree(kernelTasks, null);
  }

  /**
   * Get kernel task label.
   * @param kernelTask kernel task
   * @return kernel task label
   */
  public String getKernelTaskLabel(KernelTask kernelTask) {
    // Example: tag "T1", description "Solve", block "2" gives "T1 : Solve (Block code: 2)". An
    // empty block code drops the part in parentheses.
    String label = kernelTask.getTag();
    label += " : ";
    label += kernelTask.getDescription();
    if (!kernelTask.getBlock().equals("")) {
      label += " (Block code: " + kernelTask.getBlock() + ")";
    }
    
    return label;
  }
  
  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#fillView()
   */
  public void fillView() {
    // The details are filled first, then the algorithm file is reparsed, so every refill rereads
    // the file.
    fillKernelDetails();
    fillKernelDescription();
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#setView(org.eclipse.ui.part.ViewPart)
   */
  public void setView(ViewPart view) {
    this.view = (KernelView) view;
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
