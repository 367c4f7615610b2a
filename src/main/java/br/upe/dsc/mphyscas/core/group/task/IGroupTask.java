package br.upe.dsc.mphyscas.core.group.task;

/**
 * The Interface IGroupTask.
 */
public interface IGroupTask {
	
	/**
	 * Execute.
	 */
	public void execute();
	
}
