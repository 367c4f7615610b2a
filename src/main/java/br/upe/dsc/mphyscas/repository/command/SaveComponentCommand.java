/*
 * An ICommand whose execute, redo and undo methods all do nothing.
 */
package br.upe.dsc.mphyscas.repository.command;

import br.upe.dsc.mphyscas.core.command.ICommand;

public class SaveComponentCommand implements ICommand {

	public void execute() {

	}

	public void redo() {

	}

	public void undo() {

	}

}
