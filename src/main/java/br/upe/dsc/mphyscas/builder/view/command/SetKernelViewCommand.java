package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.KernelViewData;
import br.upe.dsc.mphyscas.core.kernel.Kernel;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Defines a command for setting the kernel held by the kernel view data.
 *
 */
public class SetKernelViewCommand implements IViewCommand {

  /** The view data managed by the command. */
  private KernelViewData viewData;

  /** The kernel managed by the command. */
  private Kernel kernel;

  /**
   * Creates a new <code>SetKernelViewCommand</code> instance.
   *
   * @param viewData  the view data managed by the command
   * @param kernel    the kernel managed by the command
   */
  public SetKernelViewCommand(KernelViewData viewData, Kernel kernel) {
    // The view data and kernel references are kept as given; neither is checked for null until
    // execute runs.
    this.viewData = viewData;
    this.kernel = kernel;
  }

  @Override
  public void execute() {
    // Every call hands over the same stored kernel reference, null included, so executing twice
    // leaves the same state as executing once.
    this.viewData.setKernel(this.kernel);
  }

}
