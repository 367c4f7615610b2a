package br.upe.dsc.mphyscas.core.command;

/**
 * Interface of command to control undoing\redoing operations in the
 * application.
 * 
 */
public interface ICommand {
	/**
	 * Executes the command.
	 */
	void execute();

	/**
	 * Undoes the command.
	 */
	void undo();

	/**
	 * Redoes the command.
	 */
	void redo();
}
