package br.upe.dsc.mphyscas.builder.view.command;

import br.upe.dsc.mphyscas.builder.view.data.KernelViewData;
import br.upe.dsc.mphyscas.core.view.command.IViewCommand;

/**
 * Defines a command for setting the definition string of one exposed system data entry of the
 * kernel view data.
 */
public class UpdateKernelExposedSystemDataViewCommand implements IViewCommand {

  /** The kernel view data managed by the command. */
  private KernelViewData viewData;
  
  /** The index of the kernel data managed by the command. */
  private int index;

  /** The string representing the definition of the kernel data. */
  private String definition;

  /**
   * Creates a new <code>UpdateKernelExposedSystemDataViewCommand</code> instance.
   *
   * @param viewData   the kernel view data managed by the command
   * @param index        the index of the kernel data managed by the command
   * @param definition   the string representing the definition of the kernel data
   */
  public UpdateKernelExposedSystemDataViewCommand(KernelViewData viewData, int index, String definition) {
    this.viewData = viewData;
    this.index = index;
    this.definition = definition;
  }
  
  @Override
  public void execute() {
    // Index and definition go through unchanged, without range or null checks here; repeated
    // execution reapplies the same values.
    this.viewData.setExposedDataDefinition(this.index, this.definition);
  } 
	
}
