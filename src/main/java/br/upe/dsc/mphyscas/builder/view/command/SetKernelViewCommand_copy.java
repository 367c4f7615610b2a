package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.KernelViewData_copy;
import br.upe.dsc.mphyscas.core.kernel.Kernel;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Defines a command for setting the kernel held by the kernel view data.
 *
 */
public class SetKernelViewCommand_copy implements IViewCommand {

  /** The kernel managed by the command. */
  private Kernel kernel;

  /** The view data managed by the command. */
  private KernelViewData_copy data;

  /**
   * Creates a new <code>SetKernelViewCommand_copy</code> instance.
   *
   * @param kernel    the kernel managed by the command
   * @param content  the view data managed by the command
   */
  public SetKernelViewCommand_copy(Kernel kernel, KernelViewData_copy content) {
    // Arguments come kernel first, then view data, the reverse of SetKernelViewCommand; mixing the
    // two constructors up fails to compile because their view data types differ.
    this.kernel = kernel;
    this.data = content;
  }

  @Override
  public void execute() {
    // The stored kernel reference, null included, is handed over unchanged on every call.
    this.data.setKernel(this.kernel);
  }

}
